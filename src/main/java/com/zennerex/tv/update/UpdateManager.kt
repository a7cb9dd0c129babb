package com.zennerex.tv.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import com.zennerex.tv.core.AppInfo
import com.zennerex.tv.data.model.VersionActiva
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Orquesta las actualizaciones de la app según **quién** debe hacerlas:
 *
 * - **[OrigenInstalacion.PLAY]**: se emite [playUpdateSolicitado] para que se
 *   pida a Google Play el *In-App Update*.
 * - **[OrigenInstalacion.SIDELOAD]**: la versión nueva solo se registra en el
 *   log; este flavor no se auto-instala.
 *
 * Cada `versionCode` nuevo se procesa una sola vez, hasta que
 * [reiniciarProceso] libere el gestor.
 */
@Singleton
class UpdateManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val http: OkHttpClient,
) {
    /**
     * Zero means no version is in progress; any real versionCode is greater than the installed
     * one, so it never equals zero after the check below.
     */
    @Volatile
    private var versionEnProceso: Int = 0

    // Scope propio en IO para trabajo en background.
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * A conflated channel: trySend never fails or suspends; a request with no collector yet waits
     * in its one slot, only one is kept, and it reaches one collector.
     */
    private val _playUpdateSolicitado = Channel<Unit>(Channel.CONFLATED)

    /**
     * Se emite (sin valor) cuando el heartbeat reporta una versión nueva y esta
     * copia se actualiza por Play. Quien lo recolecte pide el In-App Update.
     */
    val playUpdateSolicitado: Flow<Unit> = _playUpdateSolicitado.receiveAsFlow()

    /**
     * Punto de entrada desde cada heartbeat.
     */
    fun alRecibirVersion(versionActiva: VersionActiva?) {
        // Already false when versionActiva is null, so the null check after it only serves smart
        // casting.
        if (!hayVersionNueva(versionActiva, AppInfo.versionCode)) return
        if (versionActiva == null) return
        val nueva = versionActiva.versionCode
        // Una misma versión no se procesa dos veces seguidas.
        if (nueva == versionEnProceso) return
        // Marked before branching so that a second heartbeat with the same version returns early,
        // even while a Play update is still pending.
        versionEnProceso = nueva
        when (origenInstalacion()) {
            OrigenInstalacion.PLAY -> {
                Log.i(TAG, "Versión nueva $nueva (Play) → solicitando In-App Update")
                _playUpdateSolicitado.trySend(Unit)
            }
            OrigenInstalacion.SIDELOAD -> {
                Log.i(TAG, "Versión nueva $nueva (sideload) ignorada: flavor sin sideload")
            }
        }
    }

    /**
     * Olvida la versión en proceso para que el próximo heartbeat la vuelva a
     * procesar.
     */
    fun reiniciarProceso() {
        versionEnProceso = 0
    }

    /**
     * Detecta el canal de instalación leyendo el `installer` del paquete. Es la
     * señal más directa de "¿la actualiza Google Play?". Una copia sin
     * installer de Play (p. ej. cargada por cable) se trata como sideload.
     */
    private fun origenInstalacion(): OrigenInstalacion {
        // Any exception from the package manager counts as having no installer, which makes the
        // copy SIDELOAD.
        val instalador = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager
                    .getInstallSourceInfo(context.packageName)
                    .installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        }.getOrNull()

        // Only the Play Store installer package counts as PLAY; a null or any other installer is
        // SIDELOAD.
        return if (instalador == PLAY_STORE_PKG) OrigenInstalacion.PLAY else OrigenInstalacion.SIDELOAD
    }

    /**
     * Descarga el APK a un archivo temporal y lo instala con `PackageInstaller`.
     */
    internal fun descargarEInstalar(version: VersionActiva) {
        val apk = descargarApk(version)
        if (apk == null) {
            Log.w(TAG, "Descarga del APK falló; se reintentará en el próximo heartbeat")
            reiniciarProceso()
            return
        }
        instalarApk(apk)
    }

    /** Descarga el APK a `filesDir/updates/`. El nombre incluye el versionCode. La
     * descarga escribe a un `.tmp` y lo renombra solo al terminar, para que una falla
     * parcial no deje un archivo corrupto; al tener éxito borra los APKs previos. */
    private fun descargarApk(version: VersionActiva): File? {
        val dir = File(context.filesDir, "updates").apply { mkdirs() }
        val destino = File(dir, "zennerex-${version.versionCode}.apk")
        val temp = File(dir, "${destino.name}.tmp")
        return try {
            val request = Request.Builder().url(version.apkUrl).build()
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Log.w(TAG, "Descarga fallida (${resp.code})")
                    return null
                }
                val body = resp.body ?: return null
                FileOutputStream(temp).use { salida -> body.byteStream().copyTo(salida) }
            }
            // Éxito confirmado: purgar previos y promover el temporal a destino.
            limpiarApksViejos(dir, destino)
            // renameTo may fail if the target exists, so a leftover APK with the same versionCode
            // is removed first.
            if (destino.exists()) destino.delete()
            // If the rename fails, the temp file is deleted and null is returned, so the caller
            // resets the process and retries.
            if (!temp.renameTo(destino)) {
                temp.delete()
                return null
            }
            destino
        } catch (t: Throwable) {
            Log.w(TAG, "Error descargando APK: ${t.message}")
            // The early returns inside use skip this block; they come before anything is written to
            // the temp file.
            temp.delete() // fuera el parcial: el `.tmp` no debe sobrevivir a un fallo/cancelación
            null
        }
    }

    /** Borra los `.apk` de [dir] que no sean el recién descargado. */
    private fun limpiarApksViejos(dir: File, destino: File) {
        // Only .apk names are matched, so a .tmp from another download is never deleted here.
        dir.listFiles { f -> f.name.endsWith(".apk") && f.name != destino.name }?.forEach { viejo ->
            if (!viejo.delete()) Log.w(TAG, "No se pudo borrar APK viejo: ${viejo.name}")
        }
    }

    /** Instala el APK escribiéndolo en una sesión del `PackageInstaller`. */
    private fun instalarApk(apk: File) {
        val instalador = context.packageManager.packageInstaller
        // Se guarda la sesión para abandonarla si algo falla.
        var sesion: PackageInstaller.Session? = null
        try {
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            val sessionId = instalador.createSession(params)
            val session = instalador.openSession(sessionId)
            sesion = session

            // The length is declared up front so the installer can reserve space; fsync makes sure
            // the bytes are on disk before commit.
            apk.inputStream().use { entrada ->
                session.openWrite("apk", 0, apk.length()).use { salida ->
                    entrada.copyTo(salida)
                    session.fsync(salida)
                }
            }

            // Receptor que recibe el resultado del commit (ver UpdateInstallReceiver).
            // Desde API 31 el PendingIntent debe declararse mutable: el PackageInstaller
            // rellena EXTRA_* del resultado en el Intent con el que se invoca.
            val receptor = Intent(context, UpdateInstallReceiver::class.java)
            // The sessionId is used as the request code so that each session gets its own
            // PendingIntent and results from different sessions are not merged.
            val pending = PendingIntent.getBroadcast(
                context,
                sessionId,
                receptor,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Before API 31, zero is mutable by default, so the installer can still add
                    // its extras.
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                },
            )
            session.commit(pending.intentSender)
            session.close()
        } catch (t: Throwable) {
            Log.w(TAG, "Error instalando APK: ${t.message}")
            // abandon is wrapped so that an error during cleanup can't hide the original one; the
            // reset lets the next heartbeat try again.
            runCatching { sesion?.abandon() }
            reiniciarProceso()
        }
    }

    private companion object {
        const val TAG = "UpdateManager"

        /** Package del instalador de Play Store (origen "Play" vs "sideload"). */
        const val PLAY_STORE_PKG = "com.android.vending"
    }
}

/**
 * Indica si [versionActiva] existe y es más nueva que [versionInstalada].
 */
fun hayVersionNueva(versionActiva: VersionActiva?, versionInstalada: Int): Boolean =
    versionActiva != null && versionActiva.versionCode > versionInstalada
