/*
 * Drives pairing end to end through the running activity. The backend issues a code and reports it
 * unlinked while the screen polls. Once the flag flips, it reports the code linked with a token.
 * The test then expects the token and enterprise id in the device store, the identity call to
 * carry that token as a bearer header, and the app to navigate to the player.
 */
package com.zennerex.tv.pairing

import androidx.lifecycle.ViewModelProvider
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.Pruebas.textos
import com.zennerex.tv.ui.navigation.AppDestino
import com.zennerex.tv.ui.navigation.AppViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingJobTest {
    @Test
    fun shownCodeLinkedInThePanelPairsTheScreenAndMovesToThePlayer() {
        // Flipped only after the code is on screen, so early polls see an unlinked code and the
        // linked answer comes from a later poll.
        var vinculado = false
        var autorizacionYo: String? = null
        val server = Pruebas.backend { r ->
            when (r.path) {
                "/api/registro/codigos" -> json("""{"data":{"cdrCodigo":"483920","cdrExpiraEn":"2099-01-01T00:00:00Z"}}""")
                "/api/registro/codigos/483920" -> json(
                    if (vinculado) """{"data":{"vinculado":true,"expirado":false,"dspToken":"tok-1","dspUuid":"dsp-1"}}"""
                    else """{"data":{"vinculado":false,"expirado":false}}"""
                )
                "/api/dispositivos/yo" -> {
                    // Captured so the test can check that the token from the linked answer was
                    // already in use for this call.
                    autorizacionYo = r.getHeader("Authorization")
                    json("""{"data":{"dspUuid":"dsp-1","eprUuid":"epr-9"}}""")
                }
                else -> null
            }
        }
        server.use {
            val activity = Pruebas.iniciar()
            hasta { "483920" in textos(activity.window.decorView) }
            vinculado = true
            val store = Pruebas.app.deviceStore
            // The enterprise id only comes from the identity call, so seeing it means the whole
            // chain finished.
            hasta { runBlocking { store.eprUuid.first() } == "epr-9" }
            assertEquals("tok-1", runBlocking { store.tokenNow() })
            assertEquals("Bearer tok-1", autorizacionYo)
            val app = ViewModelProvider(activity)[AppViewModel::class.java]
            hasta { app.destino.value == AppDestino.Reproductor }
        }
    }
}
