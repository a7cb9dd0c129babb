/*
 * Reacts to each token value: a null or blank token stops the player session, and any other value
 * starts it.
 */
package com.zennerex.tv.ui.player

import kotlinx.coroutines.flow.FlowCollector

internal class TokenCollector(val viewModel: PlayerViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value.isNullOrBlank()) {
            viewModel.detenerSesion()
            return
        }

        viewModel.iniciarSesion(value)
    }
}
