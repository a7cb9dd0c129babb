package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/** Item de contenido a reproducir. */
@Serializable
data class PlaybackItem(
    val mulUuid: String,
    val nombre: String,
    val tipo: MediaTipo,
    val bucket: String,
    val path: String,
    val key: String,
    val duracionSeg: Int,
)
