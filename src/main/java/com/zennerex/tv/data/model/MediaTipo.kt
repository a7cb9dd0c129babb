/*
 * Lists the kinds of media, each read and written in JSON under its lowercase SerialName.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MediaTipo {
    @SerialName("imagen") IMAGEN,
    @SerialName("video")  VIDEO,
    @SerialName("audio")  AUDIO,
    @SerialName("html")   HTML,
    @SerialName("url")    URL,
}
