/*
 * Serializable record with two required identifiers and an optional name that defaults to null
 * when absent.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DispositivoMe(
    val dspUuid:   String,
    val eprUuid:   String,
    val dspNombre: String? = null,
)
