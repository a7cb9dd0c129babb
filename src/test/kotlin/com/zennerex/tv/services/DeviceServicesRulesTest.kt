/*
 * Tests device services on their own objects. The update manager must ask Google Play for a newer
 * version only when Play installed the app, and only once until it is freed. The install receiver
 * frees that request after a failed install. The realtime client must handle reconnection while
 * retrying, and the play-report repository must keep order after a failed send. The sync indicator
 * has a minimum display time. The receiver case reads the manager that the app's graph injects
 * into it.
 */
package com.zennerex.tv.services

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.contenido
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.item
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.model.EventoReproduccion
import com.zennerex.tv.data.model.VersionActiva
import com.zennerex.tv.data.repository.ReproduccionRepository
import com.zennerex.tv.realtime.RealtimeClient
import com.zennerex.tv.ui.player.PlayerUiState
import com.zennerex.tv.update.UpdateInstallReceiver
import com.zennerex.tv.update.UpdateManager
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceServicesRulesTest {
    @Test
    fun newerVersionIsRequestedOnceUntilFreedAndNeverForASideloadCopy() {
        val app = Pruebas.app
        val manager = UpdateManager(app, OkHttpClient())
        val pedidos = AtomicInteger()
        // An Unconfined collector runs each emission without a dispatch, so the count is current
        // as soon as alRecibirVersion returns.
        fun colector() = CoroutineScope(Dispatchers.Unconfined).launch { manager.playUpdateSolicitado.collect { pedidos.incrementAndGet() } }
        var colector = colector()
        // Version code 40 is expected to count as newer than the running build and 39 not, as the
        // counts below show.
        val nueva = VersionActiva(40, "1.1.18", "http://127.0.0.1/app.apk")
        manager.alRecibirVersion(nueva)
        assertEquals(0, pedidos.get()) // sideload: only logged
        colector.cancel()
        // Clears the once-per-process memory so the Play-installed case starts clean.
        manager.reiniciarProceso()
        // From here the package reports Google Play as its installer, so a newer version may
        // produce a request.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        manager.alRecibirVersion(nueva) // before the activity collects: the request waits for it
        colector = colector()
        // Neither this repeat nor the older version adds a request; the single count is the one
        // emitted before the collector started.
        manager.alRecibirVersion(nueva)
        manager.alRecibirVersion(VersionActiva(39, "1.1.17", "x"))
        assertEquals(1, pedidos.get())
        // After a process reset the same version is requested again, bringing the count to 2.
        manager.reiniciarProceso()
        manager.alRecibirVersion(nueva)
        assertEquals(2, pedidos.get())
        colector.cancel()
    }

    @Test
    fun failedInstallReportedToTheReceiverFreesTheVersionInTheAppsManager() {
        val app = Pruebas.app
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val receptor = UpdateInstallReceiver()
        // A success status is delivered first so the receiver gets its manager injected before the
        // test reads it.
        receptor.onReceive(app, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        val manager = receptor.updateManager // injected from the app's graph
        val pedidos = AtomicInteger()
        val colector = CoroutineScope(Dispatchers.Unconfined).launch { manager.playUpdateSolicitado.collect { pedidos.incrementAndGet() } }
        val nueva = VersionActiva(40, "1.1.18", "http://127.0.0.1/app.apk")
        manager.alRecibirVersion(nueva)
        manager.alRecibirVersion(nueva)
        // A new receiver reporting failure must free the version in the same app-wide manager, so
        // the next call asks again.
        UpdateInstallReceiver().onReceive(app, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE))
        manager.alRecibirVersion(nueva)
        assertEquals(2, pedidos.get())
        colector.cancel()
    }

    @Test
    fun connectingAgainWhileDownClosesTheRetryingSocket() {
        Pruebas.backend { null }.use { server -> // no realtime service: each handshake gets 404
            val realtime = RealtimeClient()
            realtime.connect("t")
            hasta { server.requestCount > 0 } // the first try failed: down, retrying
            // Connecting again while the first socket retries must close it; disconnect then stops
            // the newer one.
            realtime.connect("t")
            realtime.disconnect()
            Thread.sleep(300)
            // A short pause lets in-flight attempts settle before the baseline count is taken.
            val antes = server.requestCount
            Thread.sleep(4_000) // a socket left behind retries within 1.5 s
            // No new handshakes during the wait means no socket kept retrying.
            assertEquals(antes, server.requestCount)
        }
    }

    @Test
    fun failedFlushPutsTheBatchBackAheadOfNewerEvents() {
        val cuerpos = CopyOnWriteArrayList<String>()
        var falla = true
        // Bodies are recorded even for failed calls, so both attempts can be compared.
        Pruebas.backend { r -> cuerpos += r.body.readUtf8(); if (falla) MockResponse().setResponseCode(500) else json("{}") }.use {
            val repo = ReproduccionRepository(Pruebas.retrofit().create(DeviceApi::class.java))
            // Events differ only by id, so the ids' order in a body shows the queue order.
            fun evento(id: String) = EventoReproduccion(id, "2026-01-01T00:00:00Z", "2026-01-01T00:00:05Z", 5)
            runBlocking {
                repo.encolar(evento("a"))
                repo.encolar(evento("b"))
                // The failing flush must throw and leave a and b queued ahead of the later c.
                assertTrue(runCatching { repo.flush() }.isFailure)
                repo.encolar(evento("c"))
                falla = false
                repo.flush()
                repo.flush() // nothing left: no call
            }
            // The failed batch of a and b, then the retried batch with c after them.
            assertEquals(2, cuerpos.size)
            assertTrue(cuerpos[1], Regex("\"a\".*\"b\".*\"c\"").containsMatchIn(cuerpos[1]))
        }
    }

    @Test
    fun syncIndicatorStaysAtLeastTwoSeconds() {
        val pedidos = AtomicInteger()
        Pruebas.backend { r ->
            if (r.path == "/api/dispositivos/contenido") json(contenido(1, listOf(item("m1", 1)))).also { pedidos.incrementAndGet() }
            else Pruebas.ok()
        }.use {
            Pruebas.vincular()
            val (vm, _) = Pruebas.reproductor()
            hasta { vm.state.value is PlayerUiState.Playing }
            val looper = shadowOf(Looper.getMainLooper())
            val antes = pedidos.get()
            // porSync marks this fetch as a sync, which turns the indicator on.
            vm.cargarContenido(porSync = true)
            looper.idle()
            assertTrue(vm.sincronizando.value)
            while (pedidos.get() == antes) Thread.sleep(10) // the fetch answers fast, with the looper's clock still
            // Short real pauses with looper idling let the fetch result reach the main thread
            // before looper time advances.
            repeat(5) { Thread.sleep(20); looper.idle() }
            // One second of looper time after the fetch: the indicator must still be on.
            looper.idleFor(Duration.ofMillis(1_000))
            assertTrue(vm.sincronizando.value)
            // A further 1.1 s passes two seconds in total, and the indicator must now be off.
            looper.idleFor(Duration.ofMillis(1_100))
            assertFalse(vm.sincronizando.value)
        }
    }
}
