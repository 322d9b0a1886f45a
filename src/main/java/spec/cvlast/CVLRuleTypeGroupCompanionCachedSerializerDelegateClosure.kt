/*
 * Builds a polymorphic serializer for the sealed CVLRuleType.Group hierarchy and returns it
 * through invoke as KSerializer<Any>. The suppressions let this file reach the library-internal
 * ObjectSerializer and make the unchecked cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The opt-in is needed because the SealedClassSerializer constructor belongs to the library's
 * internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object CVLRuleTypeGroupCompanionCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    /**
     * The subclass array and the serializer array pair up by index. InvariantCheck uses its own
     * serializer and StaticEnvFree uses the singleton-object serializer, so reordering one array
     * without the other breaks decoding.
     */
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            "spec.cvlast.CVLRuleType.Group",
            CVLRuleType.Group::class,
            arrayOf<KClass<out CVLRuleType.Group>>(
                CVLRuleType.Group.InvariantCheck::class,
                CVLRuleType.Group.StaticEnvFree::class
            ),
            arrayOf(
                CVLRuleType.Group.InvariantCheck.serializer(),
                ObjectSerializer("spec.cvlast.CVLRuleType.Group.StaticEnvFree",
                    CVLRuleType.Group.StaticEnvFree)
            )
        ) as KSerializer<Any>
}
