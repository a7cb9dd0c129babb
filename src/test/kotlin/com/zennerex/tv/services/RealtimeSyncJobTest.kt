package com.zennerex.tv.services

import androidx.lifecycle.ViewModelProvider
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.item
import com.zennerex.tv.ui.player.PlayerUiState
import com.zennerex.tv.ui.player.PlayerViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealtimeSyncJobTest {
    @Test
    fun contentChangedInThePanelReachesTheScreenThroughSync() {
        val standIn = Pruebas.standIn()
        try {
            val dsp = Pruebas.vincularEnStandIn()
            val vm = ViewModelProvider(Pruebas.iniciar())[PlayerViewModel::class.java]
            hasta { vm.state.value == PlayerUiState.Empty && vm.realtimeConnected.value }
            Pruebas.llamar("PUT", "/admin/dispositivos/$dsp/contenido", """{"tipo":"playlist","items":[${item("m1", 1)}]}""")
            var indicador = false
            // The flag is only sampled during polling, so it is latched into indicador in case
            // syncing ends before playback is checked.
            hasta(8_000) { indicador = indicador || vm.sincronizando.value; vm.state.value is PlayerUiState.Playing }
            assertTrue(indicador)
            hasta { Pruebas.llamar("GET", "/admin/registro").contains(""""tipo":"sync","cuerpo":{"version":1,"sincronizado":true}""") }
        } finally {
            standIn.destroy()
        }
    }
}
