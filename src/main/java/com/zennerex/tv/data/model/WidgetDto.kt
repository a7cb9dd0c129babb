/*
 * Describes one widget's kind, stacking order z and placement box x, y, w, h, plus optional
 * kind-specific settings that default to null.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires tipo, z, x, y, w and h, and fails decoding if one is missing;
 * absent optional fields decode as null.
 */
@Serializable
data class WidgetDto(
    val tipo: EscenarioWidgetTipo,
    val z: Int,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    // Imagen/video
    val ajuste: EscenarioAjuste? = null,
    val silenciado: Boolean? = null,
    val media: MediaRefDto? = null,
    // Texto
    val texto: String? = null,
    val tamano: Float? = null,
    val color: String? = null,
    val colorFondo: String? = null,
    val negrita: Boolean? = null,
    val alineacion: EscenarioAlineacion? = null,
    // Enlace web
    val url: String? = null,
)
