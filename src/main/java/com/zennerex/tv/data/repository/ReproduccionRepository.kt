package com.zennerex.tv.data.repository

import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.model.EventoReproduccion
import com.zennerex.tv.data.model.RegistrarReproducciones
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Buffer en memoria de eventos de reproducción. `flush` vacía el buffer en
 * un solo envío y, si falla, lo restaura al inicio del buffer para no perder
 * eventos.
 */
@Singleton
class ReproduccionRepository @Inject constructor(
    private val api: DeviceApi,
) {
    private val mutex = Mutex()
    private val buffer = mutableListOf<EventoReproduccion>()

    suspend fun encolar(evento: EventoReproduccion) = mutex.withLock { buffer.add(evento) }

    suspend fun flush() {
        // The batch is taken and the buffer emptied under the lock, so events queued during the
        // send land in the now-empty buffer.
        val lote = mutex.withLock {
            // With nothing buffered, the function returns without making any call.
            if (buffer.isEmpty()) return
            buffer.toList().also { buffer.clear() }
        }
        try {
            api.reportarReproducciones(RegistrarReproducciones(lote))
        } catch (e: Exception) {
            // Putting the batch back at index 0 keeps it ahead of newer events, preserving the
            // original order for the retry; the exception is then rethrown.
            mutex.withLock { buffer.addAll(0, lote) }
            throw e
        }
    }
}
