@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Singleton serializer for InCodeAssertions. Its name string must match the one used in the Single
 * and root sealed serializers.
 */
internal object CVLRuleTypeSingleInCodeAssertionsCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    override fun invoke(): KSerializer<Any> =
        ObjectSerializer("spec.cvlast.CVLRuleType.Single.InCodeAssertions",
            CVLRuleType.Single.InCodeAssertions) as KSerializer<Any>
}
