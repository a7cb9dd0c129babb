package com.zennerex.tv.data.local

import android.content.Context
import android.net.Uri
import android.util.Log
import com.zennerex.tv.data.MediaUrlResolver
import com.zennerex.tv.data.model.ContenidoItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Caché incremental de los archivos de media en `filesDir/media`.
 *
 * En cada sincronización descarga SOLO los archivos que no están vigentes
 * (vigente = el archivo existe y el manifest guarda la misma URL remota para
 * su `mulUuid`) y poda los huérfanos contra la lista actual.
 *
 * El manifest `manifest.json` es un índice `mulUuid -> urlRemota` ya
 * descargada. Solo se marca vigente tras una descarga completa: un ítem cuya
 * descarga falla NO entra al manifest y se reintenta en la próxima
 * sincronización.
 *
 * Toda operación de sincronización corre serializada por un [Mutex] para que
 * dos corridas simultáneas no se pisen el directorio ni el manifest.
 *
 * Las descargas son best-effort y nunca tiran abajo la sincronización: mientras
 * el archivo local no exista se usa la URL remota del resolver.
 */
@Singleton
class MediaCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val http: OkHttpClient,
    private val resolver: MediaUrlResolver,
    private val json: Json,
) {
    /** Directorio `filesDir/media`, creado perezosamente. */
    private val dir: File by lazy { File(context.filesDir, DIR_MEDIA).also { it.mkdirs() } }

    private val manifestFile: File get() = File(dir, MANIFEST)

    /** Serializa las corridas de [sincronizar] contra pisarse el directorio. */
    private val mutex = Mutex()

    /**
     * URI reproducible de [item]: la local si su archivo ya está cacheado, y la
     * URL remota si todavía no aterrizó. Compone sobre
     * [MediaUrlResolver.urlRemota] para no duplicar la URL remota.
     */
    fun urlReproducible(item: ContenidoItem): String {
        val local = archivoDe(item)
        // This checks that the file exists, not the manifest. A file downloaded for an older URL
        // is still served until the next sync replaces it.
        return if (local.exists()) Uri.fromFile(local).toString() else resolver.urlRemota(item)
    }

    /**
     * Sincroniza el caché contra [items]: descarga lo que no está vigente,
     * borra los huérfanos y persiste el manifest. Serializada por mutex. No
     * propaga errores de una descarga puntual; corre en [Dispatchers.IO].
     */
    suspend fun sincronizar(items: List<ContenidoItem>) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val manifest = leerManifest().toMutableMap()

            // Nombres de archivo que la lista reclama: la poda borra todo lo
            // demás.
            val nombresDeseados = HashSet<String>(items.size)

            for (item in items) {
                val destino = archivoDe(item)
                nombresDeseados.add(destino.name)
                val urlRemota = resolver.urlRemota(item)
                // Both conditions are needed. A file with no manifest entry, or an entry whose
                // remote URL has changed, is downloaded again and overwritten.
                val yaVigente = destino.exists() && manifest[item.mulUuid] == urlRemota
                if (yaVigente) continue

                // The manifest is only updated after the file is fully in place. This keeps the
                // rule that an entry implies a complete file.
                if (descargar(urlRemota, destino)) {
                    manifest[item.mulUuid] = urlRemota
                } else {
                    // Descarga fallida: no queda como vigente y se reintenta
                    // en la próxima sincronización.
                    manifest.remove(item.mulUuid)
                }
            }

            // The UUID set prunes the manifest, while the file names prune the directory. An item
            // removed from the list loses both its file and its entry.
            limpiarHuerfanos(nombresDeseados, items.map { it.mulUuid }.toSet(), manifest)
            // The manifest is written once per run, after pruning, and while still holding the
            // mutex.
            escribirManifest(manifest)
        }
    }

    /**
     * Descarga [url] a [destino] vía archivo `.tmp` + rename.
     * Devuelve `true` si la descarga y el rename salen bien; `false` (y borra
     * el temporal) ante cualquier fallo de red, HTTP o E/S.
     */
    private fun descargar(url: String, destino: File): Boolean {
        // The temporary file lives next to the destination in the same directory, so the rename
        // stays within `filesDir/media`.
        val temp = File(dir, destino.name + TMP_SUFFIX)
        return runCatching {
            val request = Request.Builder().url(url).build()
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Log.w(TAG, "Descarga fallida (${resp.code}) de $url")
                    // A non-2xx response returns false without throwing. The temporary file is
                    // never created on this path.
                    return@use false
                }
                // A null body counts as a failed download, not as an empty file.
                val body = resp.body ?: return@use false
                temp.outputStream().use { salida -> body.byteStream().copyTo(salida) }
                // The destination is removed first so the rename does not fail because a stale
                // copy still exists.
                if (destino.exists()) destino.delete()
                if (!temp.renameTo(destino)) {
                    temp.delete()
                    return@use false
                }
                true
            }
        }.onFailure { e ->
            Log.w(TAG, "Error descargando $url", e)
            temp.delete()
        }.getOrDefault(false)
    }

    /** Borra de `filesDir/media` todo lo que ya no se reclama, y depura el manifest. */
    private fun limpiarHuerfanos(
        nombresDeseados: Set<String>,
        deseados: Set<String>,
        manifest: MutableMap<String, String>,
    ) {
        // `listFiles` returns null if the directory cannot be read. In that case nothing is
        // deleted, but the manifest is still pruned.
        dir.listFiles()?.forEach { f ->
            val esManifest = f.name == MANIFEST
            val esTemp = f.name.endsWith(TMP_SUFFIX)
            // Any `.tmp` is always deleted, even if its base name is still wanted. These are
            // leftovers from interrupted downloads, since the mutex means no download is in
            // progress here. The manifest itself is never deleted.
            if (!esManifest && (esTemp || f.name !in nombresDeseados)) f.delete()
        }
        manifest.keys.retainAll(deseados)
    }

    /** Archivo local de [item]: `<mulUuid><ext>` (la ext sale de la `key`). */
    private fun archivoDe(item: ContenidoItem): File =
        File(dir, item.mulUuid + extensionDe(item.key))

    /**
     * Extensión del último segmento de la `key`, con el punto adelante
     * (".ts", ".png"). Devuelve "" si no trae extensión o si tiene más de
     * cinco caracteres.
     */
    private fun extensionDe(key: String): String {
        // For example, "videos/clip.ts" gives "ts", so the result is ".ts". A key with no dot
        // gives "", and so does "x.longext", which has 7 characters.
        val ult = key.substringAfterLast('/').substringAfterLast('.', "")
        return if (ult.isNotEmpty() && ult.length <= 5) ".$ult" else ""
    }

    private fun leerManifest(): Map<String, String> {
        val f = manifestFile
        if (!f.exists()) return emptyMap()
        // A manifest that cannot be read counts as empty. Nothing is current then, so every item
        // is downloaded again on this run.
        return runCatching {
            json.decodeFromString(MANIFEST_SERIALIZER, f.readText())
        }.getOrDefault(emptyMap())
    }

    private fun escribirManifest(manifest: Map<String, String>) {
        runCatching {
            // A write failure is only logged. The next run falls back to the previous manifest, or
            // to an empty one if the file is corrupt.
            manifestFile.writeText(json.encodeToString(MANIFEST_SERIALIZER, manifest))
        }.onFailure { e ->
            Log.w(TAG, "No se pudo escribir el manifest de media", e)
        }
    }

    private companion object {
        const val TAG = "MediaCache"
        const val DIR_MEDIA = "media"
        const val MANIFEST = "manifest.json"
        const val TMP_SUFFIX = ".tmp"

        // Serializador del manifest, resuelto una sola vez.
        val MANIFEST_SERIALIZER: KSerializer<Map<String, String>> =
            MapSerializer(String.serializer(), String.serializer())
    }
}
