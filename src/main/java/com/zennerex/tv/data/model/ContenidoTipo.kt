/*
 * Three values that kotlinx.serialization encodes and decodes by their lowercase SerialName
 * strings rather than by the constant names.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ContenidoTipo {
    @SerialName("playlist") PLAYLIST,
    @SerialName("media")    MEDIA,
    @SerialName("escenario") ESCENARIO,
}
