@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spec.cvlast

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The opt-in is required because the SealedClassSerializer constructor is part of the library's
 * internal API.
 */
@OptIn(InternalSerializationApi::class)
internal object CVLRuleTypeSingleFromUserCompanionCachedSerializerDelegateClosure : () -> KSerializer<Any> {

    /**
     * Both subclasses are singletons, so each gets an ObjectSerializer. The serial name passed to
     * each one becomes the discriminator written for that subclass, and on decoding these two
     * strings are what tell SpecFile and ImportedSpecFile apart.
     */
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            "spec.cvlast.CVLRuleType.Single.FromUser",
            CVLRuleType.Single.FromUser::class,
            arrayOf<KClass<out CVLRuleType.Single.FromUser>>(
                CVLRuleType.Single.FromUser.SpecFile::class,
                CVLRuleType.Single.FromUser.ImportedSpecFile::class
            ),
            arrayOf(
                ObjectSerializer("spec.cvlast.CVLRuleType.Single.FromUser.SpecFile",
                    CVLRuleType.Single.FromUser.SpecFile),
                ObjectSerializer("spec.cvlast.CVLRuleType.Single.FromUser.ImportedSpecFile",
                    CVLRuleType.Single.FromUser.ImportedSpecFile)
            )
        ) as KSerializer<Any>
}
