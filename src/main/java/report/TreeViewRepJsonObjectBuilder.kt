/*
 * Wraps a JsonObjectBuilder lambda and produces a JsonObject from it on each build call.
 */
package report

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject

@Serializable
abstract class TreeViewRepJsonObjectBuilder :
    TreeViewRepBuilder<JsonObjectBuilder> {

    override fun build(): JsonObject =
        buildJsonObject(builderAction)

    companion object {

        // Called as TreeViewRepJsonObjectBuilder { ... }, like a constructor on the abstract
        // class.
        operator fun invoke(
            objectBuilderAction: JsonObjectBuilder.() -> Unit
        ): TreeViewRepJsonObjectBuilder {
            return object : TreeViewRepJsonObjectBuilder() {
                override val builderAction: JsonObjectBuilder.() -> Unit =
                    objectBuilderAction
            }
        }
    }
}
