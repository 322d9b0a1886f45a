/*
 * Builds a polymorphic serializer for the narrower CVLSimpleType.Inbuilt hierarchy, limited to its
 * NonEvmType and EvmType subclasses.
 */
package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlin.reflect.KClass

internal object CVLSimpleTypeInbuiltCompanionCachedSerializerDelegateClosure : Function0<KSerializer<CVLSimpleType.Inbuilt>> {
   /**
    * Only the two listed subclasses are handled here, unlike the three in the CVLSimpleType
    * serializer; both arrays must stay equal in length and matched in order.
    */
   override operator fun invoke(): KSerializer<CVLSimpleType.Inbuilt> = SealedClassSerializer(
      serialName = "spec.cvlast.CVLSimpleType.Inbuilt",
      baseClass = CVLSimpleType.Inbuilt::class,
      subclasses = arrayOf<KClass<out CVLSimpleType.Inbuilt>>(
         CVLSimpleType.Inbuilt.NonEvmType::class,
         CVLSimpleType.Inbuilt.EvmType::class
      ),
      subclassSerializers = arrayOf<KSerializer<out CVLSimpleType.Inbuilt>>(
         CVLSimpleType.Inbuilt.NonEvmType.serializer(),
         CVLSimpleType.Inbuilt.EvmType.serializer()
      )
   )
}
