/*
 * Lists four orientations, each serialized by its SerialName and carrying a rotation in degrees.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Orientacion(val grados: Float) {
    @SerialName("horizontal")     HORIZONTAL(0f),
    @SerialName("vertical_90")    VERTICAL_90(90f),
    @SerialName("invertida_180")  INVERTIDA_180(180f),
    @SerialName("vertical_270")   VERTICAL_270(270f),
}
