/*
 * Builds a polymorphic serializer for CVLCmd.Simple, listing the same thirteen leaf classes, in
 * the same order, as the full CVLCmd serializer but leaving out the Composite ones. When a value
 * is written, its runtime class picks the paired serializer. When it is read, the stored serial
 * name picks it.
 */
package spec.cvlast

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Invoking it returns a fresh serializer each time; any caching is up to the caller.
 */
internal object CVLCmdSimpleCompanionCachedSerializerDelegateClosure : Function0<KSerializer<Any>> {
  /**
   * A Composite.Block handed to this serializer fails, because only Simple subclasses are
   * registered. Label itself is absent; its Start and End leaves appear directly at indices 0 and
   * 1.
   */
  @OptIn(InternalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = SealedClassSerializer<CVLCmd.Simple>("spec.cvlast.CVLCmd.Simple", CVLCmd.Simple::class,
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
              CVLCmd.Simple.Return::class),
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
              CVLCmd.Simple.Return.serializer())) as KSerializer<Any>
}
