/*
 * Checks JSON round trips of storage members. A slot of 2 to the 100th, beyond Long, is written as
 * a quoted decimal string and read back equal, and a type member survives with its type given or
 * null.
 */
package bridge

import java.math.BigInteger
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BridgeSerializationTest {
    @Test
    fun `a slot beyond Long is written as a decimal string`() {
        val member = StructMember(BigInteger.TWO.pow(100), "x", "uint256", 0)
        val json = Json.encodeToString(StructMember.serializer(), member)
        assertTrue(json.contains("\"slot\":\"1267650600228229401496703205376\""), json)
        assertEquals(member, Json.decodeFromString(StructMember.serializer(), json))
        assertThrows<NumberFormatException> {
            // BigInteger's string constructor reads base ten only, so 0x10 fails with
            // NumberFormatException.
            Json.decodeFromString(StructMember.serializer(), json.replace("1267650600228229401496703205376", "0x10"))
        }
    }

    @Test
    fun `a type member round-trips with or without its type`() {
        for (member in listOf(TypeMember("x", null), TypeMember("x", SourceTypeDescription("uint256")))) {
            assertEquals(member, Json.decodeFromString(TypeMember.serializer(), Json.encodeToString(TypeMember.serializer(), member)))
        }
    }
}
