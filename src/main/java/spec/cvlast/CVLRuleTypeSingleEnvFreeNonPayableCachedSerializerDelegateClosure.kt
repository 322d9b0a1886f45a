@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Singleton serializer for NonPayable. The name string is the discriminator, so it must match the
 * name used in the EnvFree, Single and root serializers.
 */
internal object CVLRuleTypeSingleEnvFreeNonPayableCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    override fun invoke(): KSerializer<Any> =
        ObjectSerializer("spec.cvlast.CVLRuleType.Single.EnvFree.NonPayable",
            CVLRuleType.Single.EnvFree.NonPayable) as KSerializer<Any>
}
