/*
 * Builds a polymorphic serializer for CVLSimpleType covering three concrete subclasses; callers
 * get it by invoking the object as a no-argument function.
 */
package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlin.reflect.KClass

internal object CVLSimpleTypeCompanionCachedSerializerDelegateClosure : Function0<KSerializer<CVLSimpleType>> {
   /**
    * Each call builds a new serializer; the two arrays pair by position, so a subclass added to
    * one needs its serializer at the same index in the other.
    */
   override operator fun invoke(): KSerializer<CVLSimpleType> = SealedClassSerializer(
      serialName = "spec.cvlast.CVLSimpleType",
      baseClass = CVLSimpleType::class,
      subclasses = arrayOf<KClass<out CVLSimpleType>>(
         CVLSimpleType.Inbuilt.NonEvmType::class,
         CVLSimpleType.Inbuilt.EvmType::class,
         CVLSimpleType.UninterpretedSort::class
      ),
      subclassSerializers = arrayOf<KSerializer<out CVLSimpleType>>(
         CVLSimpleType.Inbuilt.NonEvmType.serializer(),
         CVLSimpleType.Inbuilt.EvmType.serializer(),
         CVLSimpleType.UninterpretedSort.serializer()
      )
   )
}
