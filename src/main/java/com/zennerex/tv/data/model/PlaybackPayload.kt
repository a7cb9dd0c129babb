/*
 * Serializable playback snapshot: order and total, position in milliseconds, version, pase, and an
 * optional PlaybackItem.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/**
 * item is nullable, so a payload can be encoded without any content item.
 */
@Serializable
data class PlaybackPayload(
    val orden: Int,
    val total: Int,
    val posicionMs: Long,
    val version: Int,
    val pase: Int,
    val item: PlaybackItem?,
)
