/*
 * Checks that JSON giving only solver_timeout decodes equal to a config built with just that
 * field, so every other setting keeps its default.
 */
package config

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AdvancedToolConfigTest {
    @Test
    fun `a missing setting keeps its default`() {
        assertEquals(AdvancedToolConfig(solver_timeout = 5), Json.decodeFromString(AdvancedToolConfig.serializer(), """{"solver_timeout": 5}"""))
    }
}
