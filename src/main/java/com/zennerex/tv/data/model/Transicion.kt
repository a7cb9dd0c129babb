/*
 * Lists the kinds of transition; kotlinx serialization writes and reads each constant as its
 * SerialName string, such as "fade_negro" for FADE_NEGRO, not as the Kotlin constant name.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Transicion {
    @SerialName("ninguna")    NINGUNA,
    @SerialName("fade")       FADE,
    @SerialName("fade_negro") FADE_NEGRO,
    @SerialName("slide")      SLIDE,
    @SerialName("zoom")       ZOOM
}
