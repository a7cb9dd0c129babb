/*
 * Serializable content entry: MediaTipo, bucket, path, key, duracionSeg and orden, all required
 * when decoding.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ContenidoItem(
    val mulUuid: String,
    val nombre: String,
    val tipo: MediaTipo,
    val bucket: String,
    val path: String,
    val key: String,
    val duracionSeg: Int,
    val orden: Int
)
