package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/** Proof-of-play de un item: inicio y fin en ISO-8601. */
@Serializable
data class EventoReproduccion(
    val mulUuid: String,
    val inicio: String,
    val fin: String,
    val duracionSeg: Int,
)
