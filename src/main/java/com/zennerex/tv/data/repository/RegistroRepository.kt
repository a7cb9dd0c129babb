package com.zennerex.tv.data.repository

import android.util.Log
import com.zennerex.tv.core.storage.DeviceStore
import com.zennerex.tv.data.api.RegistroApi
import com.zennerex.tv.data.model.CodigoGenerado
import com.zennerex.tv.data.model.EstadoRegistro
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Encapsula el ciclo GET codigo → consulta de estado → persistir vinculacion.
 * NO persiste sólo al obtener el código: guarda dspToken+dspUuid (vía
 * DeviceStore.guardarVinculacion) únicamente cuando el backend reporta
 * vinculado=true (vía completarVinculacion).
 */
@Singleton
class RegistroRepository @Inject constructor(
    private val api: RegistroApi,
    private val deviceStore: DeviceStore,
) {
    /**
     * Serializes access to codigoActivo so two concurrent callers never generate two codes at
     * once.
     */
    private val mutex = Mutex()

    private var codigoActivo: CodigoGenerado? = null

    /**
     * Devuelve el código vigente; si no hay uno (o ya expiró), genera otro y
     * lo guarda sólo en memoria.
     */
    suspend fun obtenerCodigoActivo(): CodigoGenerado = mutex.withLock {
        // A cached code is reused unless it expires within 5 seconds; otherwise a fresh one is
        // requested while the lock is held.
        codigoActivo?.takeUnless { expirado(it) } ?: run {
            val nuevo = api.generarCodigo().data
            codigoActivo = nuevo
            nuevo
        }
    }

    /**
     * Forces the next obtenerCodigoActivo call to request a new code from the backend.
     */
    suspend fun invalidarCodigo() = mutex.withLock { codigoActivo = null }

    /**
     * Runs without the mutex because it reads no shared state.
     */
    suspend fun consultarEstado(codigo: String): EstadoRegistro =
        api.consultarEstado(codigo).data

    /**
     * Llamar sólo cuando el backend confirmó vinculado=true con token+uuid.
     * Persiste la vinculación y limpia el código activo (ya consumido).
     */
    suspend fun completarVinculacion(estado: EstadoRegistro) {
        val token = estado.dspToken
        val uuid = estado.dspUuid
        // If either value is null or blank, nothing is saved and the active code is kept, so the
        // caller can keep polling with the same code.
        if (token.isNullOrBlank() || uuid.isNullOrBlank()) {
            Log.w(TAG, "vinculado=true pero falta token/uuid: $estado")
            return
        }
        // Saving happens before the code is cleared; if saving throws, the code stays cached.
        deviceStore.guardarVinculacion(dspUuid = uuid, dspToken = token, eprUuid = null)
        mutex.withLock { codigoActivo = null }
        Log.i(TAG, "vinculación persistida (dspUuid=$uuid)")
    }

    // Se considera expirado con 5 s de margen; si la fecha no se puede leer, no expira.
    private fun expirado(codigo: CodigoGenerado): Boolean =
        runCatching { Instant.parse(codigo.cdrExpiraEn).isBefore(Instant.now().plusSeconds(5)) }
            .getOrDefault(false)

    private companion object {
        const val TAG = "RegistroRepository"
    }
}
