/*
 * Serializable named member whose type description may be null.
 */
package bridge

import kotlinx.serialization.Serializable

@Serializable
data class TypeMember(
    val name: String,
    val type: SourceTypeDescription?
)
