/*
 * Serializable pair of flags; both are required when decoding, as neither has a default.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SyncResultado(
    val ok: Boolean,
    val sincronizado: Boolean,
)
