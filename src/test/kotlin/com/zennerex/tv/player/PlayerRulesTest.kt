/*
 * Checks player rules on view models and caches built through test helpers. One scripted backend
 * records every request and answers content with whatever respuesta currently holds. The cases
 * cover keeping position when only screen settings change, wrap-around with proof-of-play
 * batching, scenario pages sharing widget media, empty content, and a failed fetch falling back to
 * cached content. They also cover incremental media downloads with pruning and a corrupt content
 * cache.
 */
package com.zennerex.tv.player

import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.contenido
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.item
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.core.di.NetworkModule
import com.zennerex.tv.data.MediaUrlResolver
import com.zennerex.tv.data.local.ContenidoCache
import com.zennerex.tv.data.local.MediaCache
import com.zennerex.tv.data.model.ContenidoItem
import com.zennerex.tv.data.model.MediaTipo
import com.zennerex.tv.ui.player.PlayerUiState
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {
    /**
     * Each request as method, path and body, so tests can count downloads and find posted batches.
     */
    private val pedidos = CopyOnWriteArrayList<String>()
    /**
     * Volatile because the backend answers on its own thread while the test swaps the response.
     */
    @Volatile private var respuesta: MockResponse = json(contenido(1, listOf(item("m1", 1), item("m2", 2))))

    private fun backend() = Pruebas.backend { r ->
        pedidos += "${r.method} ${r.path} ${r.body.readUtf8()}"
        when {
            r.path == "/api/dispositivos/contenido" -> respuesta
            r.path!!.startsWith("/media/") -> Pruebas.png()
            // Any other API call, such as sync or play reports, gets a plain success.
            r.path!!.startsWith("/api/") -> Pruebas.ok()
            else -> null
        }
    }

    /**
     * Runs before each test, so every case starts with a paired store.
     */
    @Before
    fun vincular() = Pruebas.vincular()

    private val media get() = File(Pruebas.app.filesDir, "media")

    @Test
    fun unchangedContentKeepsPlaybackButAppliesScreenSettings() = backend().use {
        val (vm, _) = Pruebas.reproductor()
        hasta { vm.state.value is PlayerUiState.Playing }
        vm.avanzar()
        // Version 2 carries the same two items in another order plus brightness and off settings;
        // the settings must apply while the index stays at 1.
        respuesta = json(contenido(2, listOf(item("m2", 2), item("m1", 1)), extra = ""","brillo":40,"apagado":true"""))
        vm.cargarContenido()
        hasta { vm.pantalla.value.brillo == 40 }
        assertTrue(vm.pantalla.value.apagado)
        assertEquals(1, (vm.state.value as PlayerUiState.Playing).index)
    }

    @Test
    fun avanzarWrapsAroundAndQueuesProofOfPlayInOrder() = backend().use {
        val (vm, pop) = Pruebas.reproductor()
        hasta { vm.state.value is PlayerUiState.Playing }
        vm.avanzar()
        vm.avanzar()
        val estado = vm.state.value as PlayerUiState.Playing
        // With two items, the second avanzar wraps the index back to 0, and pase must then read 2.
        assertEquals(0 to 2, estado.index to estado.pase)
        // Flush is called on every check until a batch post appears in the log.
        hasta { runBlocking { pop.flush() }; pedidos.any { it.startsWith("POST /api/dispositivos/reproducciones") } }
        val enviado = pedidos.first { it.startsWith("POST /api/dispositivos/reproducciones") }
        // The batch must list m1 before m2, the order they were played.
        assertTrue(enviado, Regex("m1.*m2").containsMatchIn(enviado))
    }

    @Test
    fun scenarioPlaysItsPagesInOrderAndCachesEachWidgetMediaOnce() = backend().use {
        fun widget(id: String, z: Int) = """{"tipo":"imagen","z":$z,"x":0,"y":0,"w":1,"h":1,"media":{"mulUuid":"$id","tipo":"imagen","bucket":"b","path":"p","key":"p/$id.png"}}"""
        // Pages arrive with orden 2 before 1, and m1 sits on both pages, so pages must be sorted
        // and m1 fetched only once.
        respuesta = json("""{"data":{"version":4,"tipo":"escenario","paginas":[
            {"orden":2,"duracionSeg":5,"colorFondo":"#000000","widgets":[${widget("m1", 1)},${widget("m2", 0)}]},
            {"orden":1,"duracionSeg":5,"colorFondo":"#FFFFFF","widgets":[${widget("m1", 0)}]}]}}""")
        val (vm, _) = Pruebas.reproductor()
        hasta { vm.state.value is PlayerUiState.PlayingEscenario }
        assertEquals(listOf(1, 2), (vm.state.value as PlayerUiState.PlayingEscenario).paginas.map { it.orden })
        hasta { File(media, "m1.png").exists() && File(media, "m2.png").exists() }
        assertEquals(1, pedidos.count { it.startsWith("GET /media/p/m1.png") })
    }

    @Test
    fun emptyContentShowsEmpty() = backend().use {
        respuesta = json(contenido(1, emptyList()))
        val (vm, _) = Pruebas.reproductor()
        hasta { vm.state.value == PlayerUiState.Empty }
    }

    @Test
    fun failedFetchKeepsTheCachedContentAcrossARestart() = backend().use {
        val (vm, _) = Pruebas.reproductor()
        hasta { vm.state.value is PlayerUiState.Playing }
        // From now on every content fetch fails with 500.
        respuesta = MockResponse().setResponseCode(500)
        vm.cargarContenido()
        // Waits until the failing second fetch was actually made before a new player starts.
        hasta { pedidos.count { it.startsWith("GET /api/dispositivos/contenido") } >= 2 }
        // A fresh player must still reach Playing from the cache the first one wrote, while the
        // first keeps playing through the failure.
        val (otro, _) = Pruebas.reproductor()
        hasta { otro.state.value is PlayerUiState.Playing }
        assertTrue(vm.state.value is PlayerUiState.Playing)
    }

    @Test
    fun mediaCacheDownloadsOnlyWhatIsNotCurrentAndPrunesOrphans() = backend().use {
        // The key p/<id>.png becomes the file name checked in the media folder.
        fun de(id: String) = ContenidoItem(id, id, MediaTipo.IMAGEN, "b", "p", "p/$id.png", 5, 1)
        val cache = MediaCache(Pruebas.app, NetworkModule.okHttp(Pruebas.app.deviceStore), MediaUrlResolver(), NetworkModule.json())
        runBlocking {
            cache.sincronizar(listOf(de("a"), de("b")))
            cache.sincronizar(listOf(de("a"), de("b")))
            // The second identical sync downloads nothing, so two media GETs in total.
            assertEquals(2, pedidos.count { it.startsWith("GET /media/") })
            // Syncing only b must delete a's file and its manifest entry.
            cache.sincronizar(listOf(de("b")))
        }
        assertFalse(File(media, "a.png").exists())
        assertTrue(File(media, "b.png").exists())
        assertFalse(File(media, "manifest.json").readText().contains("\"a\""))
        // A cached item resolves to a local file URL instead of the network one.
        assertTrue(cache.urlReproducible(de("b")).startsWith("file:"))
    }

    @Test
    fun corruptContentCacheReadsAsNone() {
        // Truncated JSON: cargar must return null rather than throw.
        File(Pruebas.app.filesDir, "contenido_cache.json").writeText("{\"version\":")
        assertNull(runBlocking { ContenidoCache(Pruebas.app, NetworkModule.json()).cargar() })
    }
}
