package report

import kotlinx.serialization.json.JsonElement

/**
 * Builds the [JsonElement] of a tree-view report by running [builderAction] on a JSON builder of
 * type [T].
 */
interface TreeViewRepBuilder<T> {
    /**
     * Runs with the builder as its receiver and adds the report's entries.
     */
    val builderAction: T.() -> Unit

    fun build(): JsonElement
}
