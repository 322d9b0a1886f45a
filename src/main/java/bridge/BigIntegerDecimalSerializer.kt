package bridge

import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes a BigInteger as a decimal string and reads it back, so values beyond Long survive. */
class BigIntegerDecimalSerializer : KSerializer<BigInteger> {
    /**
     * The string kind makes formats write the number quoted, so no digits are lost to a numeric
     * type.
     */
    override val descriptor = PrimitiveSerialDescriptor("bridge.BigIntegerDecimal", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BigInteger) = encoder.encodeString(value.toString())

    /**
     * BigInteger(String) reads base 10 only, so a string such as "0x10" throws
     * NumberFormatException.
     */
    override fun deserialize(decoder: Decoder): BigInteger = BigInteger(decoder.decodeString())
}
