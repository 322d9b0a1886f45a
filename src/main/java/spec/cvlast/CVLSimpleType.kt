/*
 * Models the specification language's simple types as a sealed tree whose serializers come from
 * closures, built on first use. The root goes through a DelegatingSerializer object, which
 * Declaration's cvlType field uses, and Inbuilt goes through its companion.
 */
package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** A simple type of the specification language. */
@Serializable(with = CVLSimpleType.Serializer::class)
sealed class CVLSimpleType {
    sealed class Inbuilt : CVLSimpleType() {
        @Serializable
        data class NonEvmType(val name: String) : Inbuilt()

        @Serializable
        data class EvmType(val name: String) : Inbuilt()

        companion object {
            private val cachedSerializer by lazy(CVLSimpleTypeInbuiltCompanionCachedSerializerDelegateClosure)

            /**
             * No cast is needed, since the lazy value already types as KSerializer<Inbuilt>.
             */
            fun serializer(): KSerializer<Inbuilt> = cachedSerializer
        }
    }

    @Serializable
    data class UninterpretedSort(val name: String) : CVLSimpleType()

    /** What `CVLSimpleType.serializer()` returns: the closure's serializer, built on first use. */
    object Serializer : DelegatingSerializer<CVLSimpleType>(CVLSimpleTypeCompanionCachedSerializerDelegateClosure)
}
