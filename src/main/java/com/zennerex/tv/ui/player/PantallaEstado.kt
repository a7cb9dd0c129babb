/*
 * Immutable player screen state: brightness, off flag and two badge flags, all defaulted.
 */
package com.zennerex.tv.ui.player

data class PantallaEstado(
    val brillo: Int = 100,
    val apagado: Boolean = false,
    val mostrarBadgeConexion: Boolean = false,
    val mostrarBadgeVersion: Boolean = false
)
