/*
 * Maps the device store's paired flag to the destination the navigation root shows.
 */
package com.zennerex.tv.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zennerex.tv.core.storage.DeviceStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AppViewModel @Inject constructor(
    deviceStore: DeviceStore,
) : ViewModel() {
    /**
     * Upstream stays collected for five seconds after the last subscriber leaves, so a short gap
     * between subscribers doesn't restart it. A true flag gives Reproductor and a false flag gives
     * Emparejamiento.
     */
    val destino: StateFlow<AppDestino> = deviceStore.isPaired
        .map { paired ->
            if (paired) AppDestino.Reproductor else AppDestino.Emparejamiento
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = AppDestino.Cargando,
        )
}
