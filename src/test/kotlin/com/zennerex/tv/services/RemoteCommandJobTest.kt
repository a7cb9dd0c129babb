package com.zennerex.tv.services

import androidx.lifecycle.ViewModelProvider
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.ui.player.PlayerViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteCommandJobTest {
    @Test
    fun queuedCommandsAreCarriedOutAndAcknowledged() {
        val standIn = Pruebas.standIn()
        try {
            val dsp = Pruebas.vincularEnStandIn()
            val vm = ViewModelProvider(Pruebas.iniciar())[PlayerViewModel::class.java]
            hasta { vm.realtimeConnected.value }
            Pruebas.llamar("POST", "/admin/dispositivos/$dsp/comandos", """{"cmdTipo":"recargar"}""")
            var recarga = false
            // The sync flag is latched while polling, because the reload may finish before the log
            // shows success.
            hasta { recarga = recarga || vm.sincronizando.value; Pruebas.llamar("GET", "/admin/registro").contains("\"exito\":true") }
            assertTrue(recarga)
            Pruebas.llamar("POST", "/admin/dispositivos/$dsp/comandos", """{"cmdTipo":"formatear"}""")
            // This expects the format command to be acknowledged as failed, not left out of the
            // log.
            hasta { Pruebas.llamar("GET", "/admin/registro").contains(""""cmdTipo":"formatear","exito":false""") }
        } finally {
            standIn.destroy()
        }
    }
}
