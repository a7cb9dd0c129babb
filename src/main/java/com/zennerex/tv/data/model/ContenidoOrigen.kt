/*
 * Serializable enum whose constants are encoded and decoded by their SerialName strings, not their
 * constant names.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ContenidoOrigen {
    @SerialName("programacion")       PROGRAMACION,
    @SerialName("asignacion_grupo")   ASIGNACION_GRUPO,
    @SerialName("asignacion")         ASIGNACION,
    @SerialName("ninguno")            NINGUNO
}
