/*
 * Checks pairing rules one at a time on repositories and view models built directly over a
 * scripted backend, without the activity. The cases cover when an issued code is reused or
 * replaced, and how the pairing screen recovers from a down backend and from an expired code. They
 * also show why a linked answer is ignored until a token can be both received and stored, how the
 * device store restores itself from a backup file, and how an unauthorized device call clears the
 * stored identity for anyone observing it.
 */
package com.zennerex.tv.pairing

import android.content.ContextWrapper
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.core.storage.DeviceStore
import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.api.RegistroApi
import com.zennerex.tv.data.repository.DeviceRepository
import com.zennerex.tv.data.repository.RegistroRepository
import com.zennerex.tv.ui.pairing.PairingUiState
import com.zennerex.tv.ui.pairing.PairingViewModel
import java.io.File
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PairingRulesTest {
    /**
     * A getter, so each use reads the device store of the application the current test runs in.
     */
    private val store get() = Pruebas.app.deviceStore
    /**
     * The store is a parameter so a test can supply one whose storage cannot be written.
     */
    private fun registro(tienda: DeviceStore = store) = RegistroRepository(Pruebas.retrofit().create(RegistroApi::class.java), tienda)
    private fun device() = DeviceRepository(Pruebas.retrofit().create(DeviceApi::class.java), store)
    /**
     * Each code is named "C" plus a counter, so the test can tell by name which request produced
     * the code it got back.
     */
    private fun codigo(n: Int, expira: Instant) = json("""{"data":{"cdrCodigo":"C$n","cdrExpiraEn":"$expira"}}""")

    @Test
    fun activeCodeIsReusedUntilFiveSecondsBeforeItsExpiry() {
        val pedidos = AtomicInteger()
        var vence = Instant.now().plusSeconds(60)
        // Every request gets a fresh code numbered by the counter, expiring at whatever vence
        // holds at that moment.
        Pruebas.backend { codigo(pedidos.incrementAndGet(), vence) }.use {
            val repo = registro()
            runBlocking {
                assertEquals("C1", repo.obtenerCodigoActivo().cdrCodigo)
                assertEquals("C1", repo.obtenerCodigoActivo().cdrCodigo)
                // From here on, codes are issued with 3 seconds left; invalidarCodigo drops C1, so
                // the next call must fetch a new code.
                vence = Instant.now().plusSeconds(3)
                repo.invalidarCodigo()
                assertEquals("C2", repo.obtenerCodigoActivo().cdrCodigo)
                assertEquals("C3", repo.obtenerCodigoActivo().cdrCodigo) // C2 expires within 5 s
            }
        }
    }

    @Test
    fun backendDownShowsErrorAndRetriesThenAnExpiredCodeIsReplaced() {
        val pedidos = AtomicInteger()
        var caido = true
        Pruebas.backend { r ->
            when {
                // While caido is true every request fails with 503, so the view model's first code
                // request must end in Error.
                caido -> MockResponse().setResponseCode(503)
                r.method == "POST" -> codigo(pedidos.incrementAndGet(), Instant.now().plusSeconds(120))
                // Only C1 is reported expired, which forces a new code; polls on C2 fall to the
                // last branch and keep it shown.
                r.path == "/api/registro/codigos/C1" -> json("""{"data":{"vinculado":false,"expirado":true}}""")
                else -> json("""{"data":{"vinculado":false,"expirado":false}}""")
            }
        }.use {
            val vm = PairingViewModel(registro(), device())
            vm.iniciar()
            hasta { vm.state.value is PairingUiState.Error }
            caido = false
            // The expected value borrows whatever expiry the current state holds, so this waits
            // only for the code to become C1 after recovery.
            hasta { vm.state.value == PairingUiState.Showing("C1", (vm.state.value as? PairingUiState.Showing)?.expiraEn ?: "") }
            hasta { (vm.state.value as? PairingUiState.Showing)?.codigo == "C2" }
        }
    }

    @Test
    fun linkedAnswerWithoutTokenOrThatCantBeStoredKeepsPolling() {
        var conToken = false
        // A store whose DataStore can't be written: a file holds its folder's name.
        val carpeta = File(Pruebas.app.cacheDir, "sin-datastore").apply { mkdirs() }
        val bloqueo = File(carpeta, "datastore").apply { writeText("") }
        val tienda = DeviceStore(object : ContextWrapper(Pruebas.app) { override fun getFilesDir() = carpeta })
        Pruebas.backend { r ->
            when {
                r.method == "POST" -> codigo(1, Instant.now().plusSeconds(120))
                r.path == "/api/dispositivos/yo" -> json("""{"data":{"dspUuid":"d","eprUuid":"e"}}""")
                // Once set, polls answer linked with a token that the blocked store cannot keep.
                conToken -> json("""{"data":{"vinculado":true,"expirado":false,"dspToken":"t","dspUuid":"d"}}""")
                else -> json("""{"data":{"vinculado":true,"expirado":false}}""")
            }
        }.use { server ->
            val vm = PairingViewModel(registro(tienda), device())
            vm.iniciar()
            hasta { server.requestCount >= 3 } // the code, then two polls answered without a token
            assertEquals(PairingUiState.Showing::class, vm.state.value::class)
            // Linked answers without a token must leave the store empty.
            assertNull(runBlocking { tienda.tokenNow() })
            conToken = true
            hasta { server.requestCount >= 5 } // two polls with a token that fails to be stored
            assertEquals(PairingUiState.Showing::class, vm.state.value::class)
            // Removing the blocking file lets the next linked answer be stored; only then may the
            // view model reach Vinculado.
            bloqueo.delete()
            hasta { vm.state.value == PairingUiState.Vinculado }
            assertEquals("t", runBlocking { tienda.tokenNow() })
        }
    }

    @Test
    fun inicializarRestoresTheTokenFromTheBackupAndCreatesAMissingBackup() {
        val respaldo = File(Pruebas.app.filesDir, "pairing_backup.json")
        runBlocking {
            // The backup holds token, device id and enterprise id; the reads after the file is
            // deleted prove inicializar copied them into the DataStore.
            respaldo.writeText("""{"dspToken":"tok-b","dspUuid":"d-b","eprUuid":"e-b"}""")
            store.inicializar()
            respaldo.delete()
            assertEquals("tok-b", store.tokenNow()) // now in the DataStore itself
            assertEquals("e-b", store.eprUuid.first())
            // A second inicializar, with the DataStore filled and no backup file, must write the
            // backup again.
            store.inicializar()
            assertTrue(respaldo.readText().contains("tok-b"))
        }
    }

    @Test
    fun unauthorizedDeviceCallForgetsTheIdentity() {
        Pruebas.backend { MockResponse().setResponseCode(401) }.use {
            runBlocking {
                // Seeds a paired identity; the observer below plays a screen collecting isPaired
                // on another thread.
                store.guardarVinculacion(dspUuid = "d", dspToken = "viejo", eprUuid = "e")
                var pantalla: Boolean? = null // what a screen observing isPaired last saw
                val observador = launch(Dispatchers.IO) { store.isPaired.collect { pantalla = it } }
                hasta { pantalla == true }
                // Every request gets 401, so the identity call must fail, and that failure must
                // clear token, paired flag and backup file.
                assertTrue(runCatching { device().obtenerIdentidad() }.isFailure)
                // The longer wait gives the cleared state time to reach the observer running on
                // the IO dispatcher.
                hasta(5_000) { pantalla == false }
                observador.cancel()
                assertNull(store.tokenNow())
                assertFalse(store.isPaired.first())
                assertFalse(File(Pruebas.app.filesDir, "pairing_backup.json").exists())
            }
        }
    }
}
