/*
 * Boots the real application and main activity under Robolectric against a scripted backend, then
 * checks that the first screen is pairing and shows the code that backend issued. The activity,
 * its injected update manager and the pairing view model are all read back from the running app,
 * so the whole app graph is exercised rather than hand-built objects.
 */
package com.zennerex.tv

import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.Pruebas.textos
import com.zennerex.tv.ui.pairing.PairingUiState
import com.zennerex.tv.ui.pairing.PairingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun mainActivityStartsOnThePairingScreenThroughTheAppGraph() {
        val server = Pruebas.backend { r ->
            if (r.method == "POST" && r.path == "/api/registro/codigos")
                json("""{"data":{"cdrCodigo":"K7Q2M9","cdrExpiraEn":"2099-01-01T00:00:00Z"}}""")
            else null
        }
        server.use {
            val app = RuntimeEnvironment.getApplication() as ZenneRexApp
            val activity = Pruebas.iniciar()
            assertTrue(activity.application === app && activity.updateManager.javaClass.name.endsWith("UpdateManager"))
            hasta { "K7Q2M9" in textos(activity.window.decorView) }
            assertTrue(textos(activity.window.decorView).contains(activity.getString(R.string.pairing_title)))
            val vm = ViewModelProvider(activity)[PairingViewModel::class.java]
            // Fetched through the activity's own ViewModelProvider, so this is the instance the
            // screen rendered, and its state must carry code and expiry exactly as sent.
            assertEquals(PairingUiState.Showing("K7Q2M9", "2099-01-01T00:00:00Z"), vm.state.value)
        }
    }
}
