/*
 * Serializable member record holding a slot, label, type and offset.
 */
package bridge

import java.math.BigInteger
import kotlinx.serialization.Serializable

@Serializable
data class StructMember(
    @Serializable(with = BigIntegerDecimalSerializer::class)
    val slot: BigInteger,
    val label: String,
    val type: String,
    val offset: Int
)
