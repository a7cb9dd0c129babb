package com.zennerex.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import java.time.Instant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog

/**
 * The start of the program (README's start.sh), not a test: Robolectric plays Android's part. It
 * builds MainActivity with ZenneRexApp as the application on a 960x540 TV screen, runs the main
 * looper in step with real time for -Dlaunch.seconds, writes a PNG of the screen every
 * -Dlaunch.every seconds into target/start, and prints the app's log lines.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ProgramLauncher {
    @Test
    fun run() {
        val segundos = System.getProperty("launch.seconds", "120").toLong()
        val cada = System.getProperty("launch.every", "5").toLong()
        val carpeta = File("target/start").apply { mkdirs() }
        ShadowLog.stream = System.out
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(100)) // the first frame lays the window out
        val inicio = Instant.now()
        var reloj = 0L
        var foto = 0
        while (reloj < segundos * 1_000) {
            val real = Duration.between(inicio, Instant.now()).toMillis()
            if (real > reloj) looper.idleFor(Duration.ofMillis(real - reloj))
            reloj = maxOf(reloj, real)
            if (reloj >= foto * cada * 1_000) {
                val vista = activity.window.decorView
                val bitmap = Bitmap.createBitmap(vista.width, vista.height, Bitmap.Config.ARGB_8888)
                vista.draw(Canvas(bitmap))
                val archivo = File(carpeta, "screen-%03d.png".format(foto++))
                archivo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("[launcher] ${reloj / 1_000} s: $archivo")
            }
            Thread.sleep(20)
        }
    }
}
