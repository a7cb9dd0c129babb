/*
 * Serializable acknowledgement with a version, a sync flag and an error text that may be omitted,
 * since it defaults to null.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SyncAck(
    val version: Int,
    val sincronizado: Boolean,
    val error: String? = null,
)
