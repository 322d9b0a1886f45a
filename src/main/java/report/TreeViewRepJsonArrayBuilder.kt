/*
 * Wraps a JsonArrayBuilder lambda whose result becomes a JsonArray only when build is called.
 */
package report

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonArray

@Serializable
abstract class TreeViewRepJsonArrayBuilder :
    TreeViewRepBuilder<JsonArrayBuilder> {

    override fun build(): JsonArray {
        // Each call runs builderAction on a fresh builder, yielding a new array.
        return buildJsonArray(builderAction)
    }

    companion object {

        operator fun invoke(
            arrayBuilderAction: JsonArrayBuilder.() -> Unit
        ): TreeViewRepJsonArrayBuilder {
            // The anonymous subclass only stores the lambda; nothing runs until build.
            return object : TreeViewRepJsonArrayBuilder() {
                override val builderAction: JsonArrayBuilder.() -> Unit = arrayBuilderAction
            }
        }
    }
}
