/*
 * Runs a paired screen through the real activity and follows the player's main path. The content
 * list is fetched and played in order, and its media files are downloaded into the media folder.
 * The list is written to a content cache. One sync report with the received version goes back, and
 * that version is stored locally.
 */
package com.zennerex.tv.player

import androidx.lifecycle.ViewModelProvider
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.contenido
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.item
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.ui.player.PlayerUiState
import com.zennerex.tv.ui.player.PlayerViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {
    @Test
    fun pairedScreenFetchesCachesAndPlaysItsContentInOrder() {
        val syncs = CopyOnWriteArrayList<String>()
        val server = Pruebas.backend { r ->
            when {
                // Items arrive as m2 then m1, and the assertion below expects m1 first, so
                // playback order is not simply arrival order.
                r.path == "/api/dispositivos/contenido" -> json(contenido(3, listOf(item("m2", 2), item("m1", 1))))
                r.path == "/api/dispositivos/sync" -> json("""{"data":{"ok":true,"sincronizado":true}}""")
                    .also { syncs += r.body.readUtf8() }
                r.path!!.startsWith("/media/p/") -> Pruebas.png()
                else -> null
            }
        }
        server.use {
            val store = Pruebas.app.deviceStore
            Pruebas.vincular()
            val vm = ViewModelProvider(Pruebas.iniciar())[PlayerViewModel::class.java]
            hasta { vm.state.value is PlayerUiState.Playing }
            assertEquals(listOf("m1", "m2"), (vm.state.value as PlayerUiState.Playing).items.map { it.mulUuid })
            val media = File(Pruebas.app.filesDir, "media")
            hasta { File(media, "m1.png").exists() && File(media, "m2.png").exists() }
            assertTrue(File(Pruebas.app.filesDir, "contenido_cache.json").readText().contains("\"m2\""))
            // One sync only, reporting version 3 from the content answer as synchronized.
            assertEquals(listOf("""{"version":3,"sincronizado":true}"""), syncs)
            assertEquals(3, runBlocking { store.versionLocal.first() })
        }
    }
}
