/*
 * Runs lanzarRefrescoPeriodico on the given PlayerViewModel and suspends until that loop is
 * cancelled.
 */
package com.zennerex.tv.ui.player

internal suspend fun PlayerViewModel.lanzarRefrescoPeriodicoAlIniciar() {
    lanzarRefrescoPeriodico()
}
