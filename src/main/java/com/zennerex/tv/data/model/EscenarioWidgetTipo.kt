/*
 * Four serializable widget kinds; encoding and decoding use each value's lowercase SerialName, so
 * a constant can be renamed without changing its serialized form.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EscenarioWidgetTipo {
    @SerialName("imagen") IMAGEN,
    @SerialName("video")  VIDEO,
    @SerialName("texto")  TEXTO,
    @SerialName("web")    WEB,
}
