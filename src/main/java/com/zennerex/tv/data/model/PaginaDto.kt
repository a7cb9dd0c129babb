/*
 * Serializable page record; widgets defaults to empty, so input lacking that key still decodes.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PaginaDto(
    val orden: Int,
    val duracionSeg: Int,
    val colorFondo: String,
    val widgets: List<WidgetDto> = emptyList(),
)
