/*
 * Models specification commands as a sealed tree: simple commands carry text, and composite ones
 * nest further commands. Each sealed level takes its serializer from a closure, built lazily on
 * first use. The Simple, Label and Composite levels hand it out through a companion serializer()
 * with an unchecked cast. The root goes through a DelegatingSerializer object, so fields typed
 * CVLCmd can name it.
 */
package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** A command of the specification language; names and expressions are held as their text. */
@Serializable(with = CVLCmd.Serializer::class)
sealed class CVLCmd {
    sealed class Simple : CVLCmd() {
        sealed class Label : Simple() {
            @Serializable
            data class Start(val label: String) : Label()

            @Serializable
            data class End(val label: String) : Label()

            companion object {
                /**
                 * lazy's default mode is synchronized, so concurrent first calls build the
                 * serializer once.
                 */
                private val cachedSerializer by lazy(CVLCmdSimpleLabelCompanionCachedSerializerDelegateClosure)

                /**
                 * Generics are erased, so this cast checks nothing about the type argument at run
                 * time; a mismatch would surface only when encoding or decoding.
                 */
                @Suppress("UNCHECKED_CAST")
                fun serializer() = cachedSerializer as KSerializer<Label>
            }
        }

        @Serializable
        data class Assert(val exp: String) : Simple()

        @Serializable
        data class Assume(val exp: String) : Simple()

        @Serializable
        data class AssumeInvariant(val id: String) : Simple()

        /**
         * cvlType goes through CVLSimpleType.Serializer, named by that class, so the type nests
         * inside the declaration's encoding.
         */
        @Serializable
        data class Declaration(val cvlType: CVLSimpleType, val id: String) : Simple()

        @Serializable
        data class Definition(val lhs: String, val exp: String) : Simple()

        @Serializable
        data class Exp(val exp: String) : Simple()

        @Serializable
        data class Havoc(val target: String) : Simple()

        @Serializable
        data class Apply(val exp: String) : Simple()

        @Serializable
        data class AmbiguousApply(val exp: String) : Simple()

        @Serializable
        data class ResetStorage(val exp: String) : Simple()

        @Serializable
        data class Return(val exp: String) : Simple()

        companion object {
            private val cachedSerializer by lazy(CVLCmdSimpleCompanionCachedSerializerDelegateClosure)

            @Suppress("UNCHECKED_CAST")
            fun serializer() = cachedSerializer as KSerializer<Simple>
        }
    }

    sealed class Composite : CVLCmd() {
        /**
         * Each element is encoded through CVLCmd.Serializer, so a block may mix simple and
         * composite commands.
         */
        @Serializable
        data class Block(val block: List<CVLCmd>) : Composite()

        @Serializable
        data class If(val cond: String, val thenCmd: CVLCmd, val elseCmd: CVLCmd) : Composite()

        companion object {
            private val cachedSerializer by lazy(CVLCmdCompositeCompanionCachedSerializerDelegateClosure)

            @Suppress("UNCHECKED_CAST")
            fun serializer() = cachedSerializer as KSerializer<Composite>
        }
    }

    /** What `CVLCmd.serializer()` returns: the closure's serializer, built on first use. */
    object Serializer : DelegatingSerializer<CVLCmd>(CVLCmdCompanionCachedSerializerDelegateClosure)
}
