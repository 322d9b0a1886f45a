@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * StaticEnvFree is an object, so it serializes with no fields and decodes to the same singleton
 * instance.
 */
internal object CVLRuleTypeGroupStaticEnvFreeCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    /**
     * The serial name must match the one used in the sealed serializers.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer("spec.cvlast.CVLRuleType.Group.StaticEnvFree",
            CVLRuleType.Group.StaticEnvFree) as KSerializer<Any>
}
