@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

@OptIn(InternalSerializationApi::class)
internal object CVLRuleTypeSingleEnvFreeCompanionCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    /**
     * Encoding finds the value's runtime class among the listed subclasses and writes that
     * subclass's serial name as a discriminator. Static pairs with its own serializer and
     * NonPayable with the object serializer, so both arrays must keep the same order.
     */
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            "spec.cvlast.CVLRuleType.Single.EnvFree",
            CVLRuleType.Single.EnvFree::class,
            arrayOf<KClass<out CVLRuleType.Single.EnvFree>>(
                CVLRuleType.Single.EnvFree.Static::class,
                CVLRuleType.Single.EnvFree.NonPayable::class
            ),
            arrayOf(
                CVLRuleType.Single.EnvFree.Static.serializer(),
                ObjectSerializer("spec.cvlast.CVLRuleType.Single.EnvFree.NonPayable",
                    CVLRuleType.Single.EnvFree.NonPayable)
            )
        ) as KSerializer<Any>
}
