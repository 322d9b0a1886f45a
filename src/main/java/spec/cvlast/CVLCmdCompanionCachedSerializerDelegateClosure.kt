/*
 * Builds a polymorphic serializer for the whole CVLCmd hierarchy, covering the thirteen Simple
 * leaf classes plus Composite Block and If. The object is a no-argument function, so a caller can
 * invoke it lazily and keep the result; each invoke constructs a new SealedClassSerializer rather
 * than returning a shared one.
 */
package spec.cvlast

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Being a Function0 instead of a stored value, it builds the serializer only when invoke is
 * called.
 */
internal object CVLCmdCompanionCachedSerializerDelegateClosure : Function0<KSerializer<Any>> {
  /**
   * The class array and serializer array are paired by index, so Havoc::class at position 8 is
   * handled by Havoc.serializer() at position 8; arrays of different lengths are rejected, and
   * encoding a CVLCmd subclass absent from the list throws. The cast drops the CVLCmd type
   * argument to match the KSerializer<Any> result.
   */
  @OptIn(InternalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = SealedClassSerializer<CVLCmd>("spec.cvlast.CVLCmd", CVLCmd::class,
      arrayOf(CVLCmd.Simple.Label.Start::class,
              CVLCmd.Simple.Label.End::class,
              CVLCmd.Simple.Assert::class,
              CVLCmd.Simple.Assume::class,
              CVLCmd.Simple.AssumeInvariant::class,
              CVLCmd.Simple.Declaration::class,
              CVLCmd.Simple.Definition::class,
              CVLCmd.Simple.Exp::class,
              CVLCmd.Simple.Havoc::class,
              CVLCmd.Simple.Apply::class,
              CVLCmd.Simple.AmbiguousApply::class,
              CVLCmd.Simple.ResetStorage::class,
              CVLCmd.Simple.Return::class,
              CVLCmd.Composite.Block::class,
              CVLCmd.Composite.If::class),
      arrayOf(CVLCmd.Simple.Label.Start.serializer(),
              CVLCmd.Simple.Label.End.serializer(),
              CVLCmd.Simple.Assert.serializer(),
              CVLCmd.Simple.Assume.serializer(),
              CVLCmd.Simple.AssumeInvariant.serializer(),
              CVLCmd.Simple.Declaration.serializer(),
              CVLCmd.Simple.Definition.serializer(),
              CVLCmd.Simple.Exp.serializer(),
              CVLCmd.Simple.Havoc.serializer(),
              CVLCmd.Simple.Apply.serializer(),
              CVLCmd.Simple.AmbiguousApply.serializer(),
              CVLCmd.Simple.ResetStorage.serializer(),
              CVLCmd.Simple.Return.serializer(),
              CVLCmd.Composite.Block.serializer(),
              CVLCmd.Composite.If.serializer())) as KSerializer<Any>
}
