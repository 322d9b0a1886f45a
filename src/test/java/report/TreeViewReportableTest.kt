/*
 * Checks that a report's JSON string is exactly what its builder makes, with no spaces, for both
 * an object builder and an array builder.
 */
package report

import kotlinx.serialization.json.add
import kotlinx.serialization.json.put
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TreeViewReportableTest {
    private fun report(builder: TreeViewRepBuilder<*>) = object : TreeViewReportable {
        override val treeViewRepBuilder = builder
    }

    @Test
    fun `a report is the JSON that its builder makes`() {
        assertEquals("""{"a":1,"b":"x"}""", report(TreeViewRepJsonObjectBuilder { put("a", 1); put("b", "x") }).toJsonString())
        assertEquals("""[1,"x"]""", report(TreeViewRepJsonArrayBuilder { add(1); add("x") }).toJsonString())
    }
}
