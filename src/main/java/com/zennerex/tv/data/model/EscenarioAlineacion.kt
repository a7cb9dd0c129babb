/*
 * Three alignment values that are read and written as their lowercase SerialName strings, not as
 * the Kotlin constant names.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EscenarioAlineacion {
    @SerialName("izquierda") IZQUIERDA,
    @SerialName("centro")    CENTRO,
    @SerialName("derecha")   DERECHA,
}
