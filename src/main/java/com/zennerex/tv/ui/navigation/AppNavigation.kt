/*
 * Renders the screen that the view model's destino state names, with centered loading text until
 * pairing status is known. The state is collected with lifecycle awareness, so collection pauses
 * while the UI is below the started state.
 */
package com.zennerex.tv.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.zennerex.tv.R
import com.zennerex.tv.ui.pairing.PairingScreen
import com.zennerex.tv.ui.player.PlayerScreen
import com.zennerex.tv.ui.theme.LediaWhite

/**
 * Raíz de navegación simple: decide entre vincular la pantalla o reproducir.
 */
@Composable
fun AppNavigation(appViewModel: AppViewModel = hiltViewModel()) {
    // Subscribing here starts the view model's upstream flow. Until isPaired emits, destino holds
    // Cargando.
    val destino by appViewModel.destino.collectAsStateWithLifecycle()
    // The when is exhaustive over the sealed interface, so adding a destination won't compile
    // until a branch is added here.
    when (destino) {
        AppDestino.Cargando -> CargandoBox()
        AppDestino.Emparejamiento -> PairingScreen()
        AppDestino.Reproductor -> PlayerScreen()
    }
}

@Composable
private fun CargandoBox() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Uses the player's loading string as the text for this state.
        Text(
            text = stringResource(R.string.player_loading),
            color = LediaWhite,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
