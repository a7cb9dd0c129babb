package com.zennerex.tv.data.local

import android.content.Context
import android.util.Log
import com.zennerex.tv.data.model.ContenidoResultado
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Caché en disco del último contenido resuelto.
 *
 * El [ContenidoResultado] se serializa a JSON con `kotlinx.serialization`.
 * Se escribe a un `.tmp` y se renombra, para no dejar un archivo a medio
 * escribir en el destino.
 *
 * La lectura devuelve `null` — nunca tira — si el archivo no existe o no se
 * puede parsear.
 */
@Singleton
class ContenidoCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val json: Json,
) {

    /**
     * This is a getter, so every access builds the path again from `filesDir`. The same name is
     * used for reads and writes.
     */
    private val archivo: File
        get() = File(context.filesDir, NOMBRE_ARCHIVO)

    private val archivoTemp: File
        get() = File(context.filesDir, "$NOMBRE_ARCHIVO$TMP_SUFFIX")

    /** Persiste el [contenido] vía archivo temporal. Nunca lanza: loguea y sigue. */
    suspend fun guardar(contenido: ContenidoResultado): Unit = withContext(Dispatchers.IO) {
        runCatching {
            val texto = json.encodeToString(ContenidoResultado.serializer(), contenido)
            val temp = archivoTemp
            temp.writeText(texto)
            val destino = archivo
            // Borrar el destino primero, mover después.
            if (destino.exists()) destino.delete()
            // `renameTo` reports failure by returning false, not by throwing. Throwing here sends
            // the failure to the same log path as any other error.
            if (!temp.renameTo(destino)) {
                temp.delete()
                throw IOException("No se pudo renombrar el caché temporal a $destino")
            }
        }.onFailure { e ->
            Log.w(TAG, "No se pudo persistir el contenido en caché", e)
            // This also covers failures before the rename, such as encoding or `writeText`, so a
            // partial `.tmp` is not left behind.
            archivoTemp.delete()
        }
    }

    /**
     * Lee el último contenido persistido, o `null` si no hay caché o si está
     * corrupto. Un archivo que no parsea se trata como ausente y NO tira.
     */
    suspend fun cargar(): ContenidoResultado? = withContext(Dispatchers.IO) {
        val f = archivo
        // A missing file is the normal first-run case. It returns null without logging.
        if (!f.exists()) return@withContext null
        runCatching {
            // Any read or decode exception becomes null through `getOrNull`, so a corrupt file
            // looks the same as no cache.
            json.decodeFromString(ContenidoResultado.serializer(), f.readText())
        }.onFailure { e ->
            Log.w(TAG, "No se pudo leer el contenido en caché", e)
        }.getOrNull()
    }

    private companion object {
        const val TAG = "ContenidoCache"
        const val NOMBRE_ARCHIVO = "contenido_cache.json"
        const val TMP_SUFFIX = ".tmp"
    }
}
