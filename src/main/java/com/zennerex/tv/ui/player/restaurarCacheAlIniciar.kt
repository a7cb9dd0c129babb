/*
 * Plays cached content first, then fetches fresh content from the repository without a forced
 * restart.
 */
package com.zennerex.tv.ui.player

internal suspend fun PlayerViewModel.restaurarCacheAlIniciar() {
    restaurarCache()
    refrescarContenido()
}
