/*
 * Builds, on each call, a sealed-class serializer for CVLCmd.Composite that handles only Block and
 * If values.
 */
package spec.cvlast

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object CVLCmdCompositeCompanionCachedSerializerDelegateClosure : Function0<KSerializer<Any>> {
  /**
   * Classes and serializers pair by index; the cast widens the result to KSerializer<Any>.
   */
  @OptIn(InternalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> = SealedClassSerializer<CVLCmd.Composite>("spec.cvlast.CVLCmd.Composite", CVLCmd.Composite::class,
      arrayOf(CVLCmd.Composite.Block::class,
              CVLCmd.Composite.If::class),
      arrayOf(CVLCmd.Composite.Block.serializer(),
              CVLCmd.Composite.If.serializer())) as KSerializer<Any>
}
