/*
 * Builds a sealed-class serializer for CVLCmd.Simple.Label whose only accepted subclasses are
 * Start and End.
 */
package spec.cvlast

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object CVLCmdSimpleLabelCompanionCachedSerializerDelegateClosure : Function0<KSerializer<Any>> {
  /**
   * Index 0 pairs Start, index 1 pairs End; the unchecked cast fits the KSerializer<Any> result.
   */
  @OptIn(InternalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = SealedClassSerializer<CVLCmd.Simple.Label>("spec.cvlast.CVLCmd.Simple.Label", CVLCmd.Simple.Label::class,
      arrayOf(CVLCmd.Simple.Label.Start::class,
              CVLCmd.Simple.Label.End::class),
      arrayOf(CVLCmd.Simple.Label.Start.serializer(),
              CVLCmd.Simple.Label.End.serializer())) as KSerializer<Any>
}
