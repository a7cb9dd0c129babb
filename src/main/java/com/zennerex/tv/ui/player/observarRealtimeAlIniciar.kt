/*
 * Runs observarRealtime on the given PlayerViewModel, collecting realtime events until it is
 * cancelled.
 */
package com.zennerex.tv.ui.player

internal suspend fun PlayerViewModel.observarRealtimeAlIniciar() {
    observarRealtime()
}
