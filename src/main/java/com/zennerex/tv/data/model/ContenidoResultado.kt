/*
 * Carries one serializable content result: a version, display settings such as orientation, fit,
 * brightness and transition, and the item list.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, absent fields take these defaults; only version has none, so input lacking it
 * fails.
 */
@Serializable
data class ContenidoResultado(
    val version: Int,
    val origen: ContenidoOrigen = ContenidoOrigen.NINGUNO,
    val tipo: ContenidoTipo? = null,
    val orientacion: Orientacion = Orientacion.HORIZONTAL,
    val modoAjuste: ModoAjuste = ModoAjuste.LLENAR,
    val brillo: Int = 100,
    val apagado: Boolean = false,
    val mostrarBadgeConexion: Boolean = false,
    val mostrarBadgeVersion: Boolean = false,
    val transicion: Transicion = Transicion.NINGUNA,
    val transicionMs: Int = 600,
    val items: List<ContenidoItem> = emptyList(),
    // Lista de páginas; null cuando no viene.
    val paginas: List<PaginaDto>? = null,
)
