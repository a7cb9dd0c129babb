/*
 * Serializable media reference; none of its five fields has a default.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MediaRefDto(
    val mulUuid: String,
    val tipo: MediaTipo,
    val bucket: String,
    val path: String,
    val key: String
)
