/*
 * Serializable command with id, type and an optional string-to-string payload.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Comando(
    val cmdUuid: String,
    val cmdTipo: String,
    val cmdPayload: Map<String, String>? = null
)
