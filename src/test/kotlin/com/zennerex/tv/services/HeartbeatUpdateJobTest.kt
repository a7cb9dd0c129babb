/*
 * Runs a paired app that reports Google Play as its installer, through its main activity. The
 * backend's heartbeat answer names a newer version. The test checks that the heartbeat reports the
 * running version, and that the activity goes as far as an in-app update request through Google
 * Play, seen in its log.
 */
package com.zennerex.tv.services

import com.zennerex.tv.Pruebas
import com.zennerex.tv.Pruebas.contenido
import com.zennerex.tv.Pruebas.hasta
import com.zennerex.tv.Pruebas.json
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HeartbeatUpdateJobTest {
    @Test
    fun heartbeatAnsweredWithANewerVersionAsksGooglePlayForTheUpdate() {
        val latidos = CopyOnWriteArrayList<String>()
        val server = Pruebas.backend { r ->
            when (r.path) {
                "/api/dispositivos/heartbeat" -> json("""{"data":{"actualizado":true,"versionActiva":
                    {"versionCode":40,"versionName":"1.1.18","apkUrl":"http://127.0.0.1/app.apk"}}}""")
                    .also { latidos += r.body.readUtf8() }
                "/api/dispositivos/contenido" -> json(contenido(1, emptyList()))
                else -> null
            }
        }
        server.use {
            val app = Pruebas.app
            shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
            Pruebas.vincular()
            Pruebas.iniciar()
            // No Play Store here: MainActivity's request to Google Play fails, and says so.
            hasta { ShadowLog.getLogsForTag("MainActivity").any { it.msg.contains("In-App Update") } }
            // The first heartbeat must send the running app's version name and nothing else.
            assertEquals("""{"appVersion":"1.1.17"}""", latidos.first())
        }
    }
}
