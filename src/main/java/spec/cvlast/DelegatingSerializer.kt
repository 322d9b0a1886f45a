package spec.cvlast

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Hands each call on to the serializer that [build] makes, built on first use, through the
 * encoder, so a format sees that serializer itself. It lets a sealed class that stands as a
 * property type name its closure-built serializer in `@Serializable(with)`.
 */
@Suppress("UNCHECKED_CAST")
open class DelegatingSerializer<T>(build: () -> KSerializer<*>) : KSerializer<T> {
    /**
     * Lazy, so build runs on the first call, not when the serializer object is initialised.
     */
    private val delegate by lazy { build() as KSerializer<T> }

    /**
     * A getter, so the descriptor is fetched from the delegate on each access rather than at
     * construction.
     */
    override val descriptor get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeSerializableValue(delegate, value)

    override fun deserialize(decoder: Decoder): T = decoder.decodeSerializableValue(delegate)
}
