/*
 * Runs observarConexion on the given PlayerViewModel, collecting connection changes until it is
 * cancelled.
 */
package com.zennerex.tv.ui.player

internal suspend fun PlayerViewModel.observarConexionAlIniciar() {
    observarConexion()
}
