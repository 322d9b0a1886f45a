package bridge

import kotlinx.serialization.Serializable

/** The source-language type of a storage member, by its name. */
@Serializable
data class SourceTypeDescription(val name: String)
