/*
 * Checks that plays are reported in batches. A fake backend serves a two-item playlist and keeps
 * every body posted to the plays endpoint. The test ends both items, runs the main looper past a
 * minute, and then expects exactly one report that names m1 and then m2.
 */
package com.zennerex.tv.services

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.contenido
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.item
import com.zennerex.tv.Pruebas.json
import com.zennerex.tv.ui.player.PlayerUiState
import com.zennerex.tv.ui.player.PlayerViewModel
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProofOfPlayJobTest {
    @Test
    fun finishedItemsAreReportedInOneCallEachMinute() {
        // This is a copy-on-write list, so the handler can add bodies while the test thread reads
        // them.
        val reportes = CopyOnWriteArrayList<String>()
        val server = Pruebas.backend { r ->
            when {
                r.path == "/api/dispositivos/contenido" -> json(contenido(1, listOf(item("m1", 1), item("m2", 2))))
                // Every posted body is kept, so a second report call would push the size past one
                // and fail the assertion.
                r.path == "/api/dispositivos/reproducciones" -> json("{}").also { reportes += r.body.readUtf8() }
                r.path!!.startsWith("/media/") -> Pruebas.png()
                else -> Pruebas.ok()
            }
        }
        server.use {
            Pruebas.vincular()
            val vm = ViewModelProvider(Pruebas.iniciar())[PlayerViewModel::class.java]
            hasta { vm.state.value is PlayerUiState.Playing }
            vm.avanzar() // as each item's end does
            vm.avanzar()
            // This runs 61 seconds of delayed main-looper work at once, which carries the clock
            // just past the one-minute mark without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            hasta { reportes.isNotEmpty() }
            // The regex needs m1 before m2 within the same body, so split reports or a reversed
            // order both fail.
            assertTrue(reportes.toString(), reportes.size == 1 && Regex("\"m1\".*\"m2\"").containsMatchIn(reportes[0]))
        }
    }
}
