package com.zennerex.tv.core.storage

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Persistencia local del dispositivo: identidad de vinculación (token, uuid del dispositivo,
 * uuid del EPR) y versión de contenido instalada.
 *
 * Usa dos DataStores físicos:
 *  - `deviceStore`  → identidad/credenciales. Si su archivo está corrupto se reemplaza por
 *                     preferencias vacías; el token se recupera del respaldo en archivo.
 *  - `runtimeStore` → marcador de versión. Su corrupción no afecta al token: cae a -1.
 *
 * Respaldo en archivo de la identidad:
 *  - Cada escritura de identidad se persiste también en un JSON de texto en filesDir
 *    (escritura a un temporal y renombrado). Está fuera de DataStore, así que si `deviceStore`
 *    se corrompe el token se restaura de aquí sin desvincular.
 */
@Singleton
class DeviceStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * With ignoreUnknownKeys, a backup file carrying extra fields still parses and is not treated
     * as unreadable.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // Scope propio de los DataStores, desacoplado del ciclo de vida de la UI.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Identidad/credenciales. Si su archivo está corrupto, arranca vacío.
    private val deviceStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        produceFile = { File(context.filesDir, "datastore/ledia_device.preferences_pb") },
        scope = scope,
    )

    // Marcador de versión; si se pierde, no afecta al token.
    private val runtimeStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        produceFile = { File(context.filesDir, "datastore/ledia_runtime.preferences_pb") },
        scope = scope,
    )

    // Token del DataStore; si falta o está en blanco, se usa el del respaldo en archivo.
    // null = sin identidad.
    val token: Flow<String?> = deviceStore.data.map { prefs ->
        prefs[Keys.TOKEN]?.takeIf { it.isNotBlank() } ?: leerRespaldo()?.dspToken
    }

    /**
     * Unlike `token`, a blank stored value is returned as is. The backup is consulted only when
     * the key is absent.
     */
    val eprUuid: Flow<String?> = deviceStore.data.map { prefs -> prefs[Keys.EPR_UUID] ?: leerRespaldo()?.eprUuid }

    /**
     * Derived from `token`, including its backup fallback, not from the PAIRED flag.
     */
    val isPaired: Flow<Boolean> = token.map { !it.isNullOrBlank() }

    /**
     * Versión de contenido instalada. Devuelve -1 si no hay marcador.
     */
    val versionLocal: Flow<Int> = runtimeStore.data.map { prefs -> prefs[Keys.VERSION] ?: -1 }

    /**
     * Returns one value and does not keep observing.
     */
    suspend fun tokenNow(): String? = token.first()

    /**
     * Reconciliación de arranque entre el DataStore y el respaldo en archivo:
     * si el DataStore tiene token y no hay respaldo, se crea el respaldo; si el DataStore no
     * tiene token pero el respaldo sí, se restaura el token en el DataStore.
     */
    suspend fun inicializar() = withContext(Dispatchers.IO) {
        // A single snapshot. The token and uuids written back come from this same read.
        val prefs = deviceStore.data.first()
        val tokenPrimario = prefs[Keys.TOKEN]?.takeIf { it.isNotBlank() }
        val respaldo = leerRespaldo()
        when {
            // DataStore con token pero sin respaldo: crear el respaldo.
            tokenPrimario != null && respaldo == null ->
                escribirRespaldo(RespaldoVinculacion(tokenPrimario, prefs[Keys.DSP_UUID], prefs[Keys.EPR_UUID]))
            // DataStore vacío pero respaldo presente → restaurar token+flag.
            tokenPrimario == null && respaldo != null -> {
                deviceStore.edit { p ->
                    p[Keys.TOKEN] = respaldo.dspToken
                    // A null field in the backup leaves any existing value for that key untouched.
                    respaldo.dspUuid?.let { p[Keys.DSP_UUID] = it }
                    respaldo.eprUuid?.let { p[Keys.EPR_UUID] = it }
                    p[Keys.PAIRED] = true
                }
                Log.w(TAG, "Token primario ausente; restaurado desde el respaldo de emparejamiento.")
            }
            else -> Unit // ambos presentes o ambos ausentes
        }
    }

    /**
     * Guarda la identidad completa al vincular: primero en el archivo de respaldo y luego en
     * el DataStore. Si el proceso cae entre ambos pasos, `inicializar()` lo reconcilia en el
     * siguiente arranque.
     */
    suspend fun guardarVinculacion(dspUuid: String, dspToken: String, eprUuid: String?) {
        // Backup first, so a crash before the DataStore edit leaves a backup with an empty
        // DataStore, which inicializar() restores.
        escribirRespaldo(RespaldoVinculacion(dspToken = dspToken, dspUuid = dspUuid, eprUuid = eprUuid))
        deviceStore.edit { p ->
            p[Keys.DSP_UUID] = dspUuid
            p[Keys.TOKEN] = dspToken
            // A null eprUuid keeps whatever EPR uuid was stored before.
            eprUuid?.let { p[Keys.EPR_UUID] = it }
            p[Keys.PAIRED] = true
        }
    }

    suspend fun guardarEprUuid(eprUuid: String) {
        deviceStore.edit { it[Keys.EPR_UUID] = eprUuid }
        // Updates the backup only if one already exists and parses; it never creates a backup from
        // an EPR uuid alone.
        leerRespaldo()?.let { escribirRespaldo(it.copy(eprUuid = eprUuid)) }
    }

    suspend fun guardarVersion(version: Int) {
        runtimeStore.edit { it[Keys.VERSION] = version }
    }

    /** Olvidar identidad (desvinculación). Borra ambos datastores y el respaldo. */
    suspend fun limpiar() {
        // The backup is deleted first, so the cleared DataStore's emission has no backup token to
        // fall back to. If the process stops before the DataStore clears, inicializar() writes the
        // backup again from the token still stored there.
        withContext(Dispatchers.IO) {
            backupFile.delete()
            backupTemp.delete()
        }
        deviceStore.edit { it.clear() }
        runtimeStore.edit { it.clear() }
    }

    // ── Respaldo de emparejamiento (archivo plano, texto, fuera de DataStore) ─────────────────
    @Serializable
    private data class RespaldoVinculacion(
        val dspToken: String,
        val dspUuid: String? = null,
        val eprUuid: String? = null,
    )

    /**
     * Runs on every emission of `token` and `eprUuid` when the DataStore value is missing, so each
     * such emission does a file read and JSON parse on IO.
     */
    private suspend fun leerRespaldo(): RespaldoVinculacion? = withContext(Dispatchers.IO) {
        val f = backupFile
        if (!f.exists()) return@withContext null
        // Un respaldo ilegible se trata como ausente.
        runCatching { json.decodeFromString(RespaldoVinculacion.serializer(), f.readText()) }
            .onFailure { t -> Log.w(TAG, "Respaldo de emparejamiento ilegible", t) }
            .getOrNull()
    }

    private suspend fun escribirRespaldo(respaldo: RespaldoVinculacion): Unit = withContext(Dispatchers.IO) {
        runCatching {
            val temp = backupTemp
            temp.writeText(json.encodeToString(RespaldoVinculacion.serializer(), respaldo))
            // renameTo puede fallar si el destino ya existe → borrar antes.
            val destino = backupFile
            // Between this delete and the rename, the data exists only in the .tmp file, and
            // leerRespaldo reads only backupFile.
            if (destino.exists()) destino.delete()
            // renameTo reports failure by returning false. Throwing here routes it to the
            // onFailure cleanup and log.
            if (!temp.renameTo(destino)) {
                temp.delete()
                throw IOException("No se pudo renombrar el respaldo a $destino")
            }
        }.onFailure { t ->
            Log.w(TAG, "No se pudo escribir el respaldo de emparejamiento", t)
            // Failures are only logged, never rethrown, so callers such as guardarVinculacion
            // continue to the DataStore write.
            backupTemp.delete() // evita dejar basura .tmp en filesDir
        }
    }

    /**
     * Each access builds a new File for the same fixed path in filesDir.
     */
    private val backupFile: File get() = File(context.filesDir, "pairing_backup.json")
    private val backupTemp: File get() = File(context.filesDir, "pairing_backup.json.tmp")

    private companion object {
        const val TAG = "DeviceStore"
    }

    /**
     * These strings are the keys stored on disk; renaming one makes previously saved values
     * unreachable.
     */
    private object Keys {
        val TOKEN = stringPreferencesKey("dsp_token")
        val DSP_UUID = stringPreferencesKey("dsp_uuid")
        val EPR_UUID = stringPreferencesKey("epr_uuid")
        val VERSION = intPreferencesKey("dsp_version_contenido")
        val PAIRED = booleanPreferencesKey("paired")
    }
}
