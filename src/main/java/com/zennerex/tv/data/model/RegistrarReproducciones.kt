/*
 * Wraps a list of EventoReproduccion entries in one serializable payload object.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegistrarReproducciones(val eventos: List<EventoReproduccion>)
