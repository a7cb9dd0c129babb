package com.zennerex.tv.realtime

import android.util.Log
import com.zennerex.tv.BuildConfig
import com.zennerex.tv.data.model.PlaybackPayload
import io.socket.client.IO
import io.socket.client.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * Eventos WS en tiempo real con el Realtime Service (/realtime, Socket.IO).
 *
 * Eventos nombrados del Realtime Service:
 *  • comando          → el sistema mandó un comando de remoto.
 *  • sync             → cambió el contenido → re-consultar.
 *  • playback         → la TV emite su estado de reproducción.
 *
 * Como el canal WS puede fallar, este cliente emite estado conectado/caído y los
 * ViewModels conservan el polling como respaldo.
 */
@Singleton
class RealtimeClient @Inject constructor(
) {

    private companion object {
        const val TAG = "RealtimeClient"
        const val EV_SYNC = "sync"
        const val EV_COMANDO = "comando"
        const val EV_PLAYBACK = "playback" // TV → Realtime Service
    }

    /**
     * Holds up to 16 events with no collector waiting, so tryEmit never suspends; when full, the
     * oldest is dropped. Both events only ask for a re-query, so losing an old one is harmless.
     */
    private val _events = MutableSharedFlow<RealtimeEvent>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<RealtimeEvent> = _events.asSharedFlow()

    private val _connected = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    /** Feature flag global: si está en false, el WS no se crea y manda el polling. */
    val enabled: Boolean get() = BuildConfig.REALTIME_ENABLED

    private var socket: Socket? = null
    private val json = Json { encodeDefaults = true }

    fun connect(token: String) {
        if (!enabled) {
            Log.i(TAG, "REALTIME_ENABLED=false → WS desactivado, se usará polling de respaldo.")
            return
        }
        // A second call while connected is ignored; if the socket exists but is down, it is closed
        // and a fresh one replaces it.
        if (socket?.connected() == true) return
        disconnect()

        val opts = IO.Options().apply {
            // forceNew gives each call its own Manager instead of reusing a cached one for the
            // same URL.
            forceNew = true
            reconnection = true
            // Reconnect waits start at 1 s and back off up to 30 s between tries.
            reconnectionDelay = 1_000
            reconnectionDelayMax = 30_000
            // The token travels in the Socket.IO handshake auth, so changing it needs disconnect()
            // and connect() again.
            auth = mapOf(
                "token" to token,
            )
        }
        socket = IO.socket(BuildConfig.WS_URL, opts).apply {
            on(Socket.EVENT_CONNECT) { _connected.value = true; Log.i(TAG, "WS conectado") }
            on(Socket.EVENT_DISCONNECT) { _connected.value = false; Log.w(TAG, "WS desconectado") }
            // A failed handshake marks the link as down so callers keep relying on polling.
            on(Socket.EVENT_CONNECT_ERROR) { args ->
                _connected.value = false
                Log.w(TAG, "WS error de conexión: ${args.firstOrNull()}")
            }
            // Eventos nombrados del Realtime Service.
            on(EV_SYNC) {
                Log.i(TAG, "evento 'sync' recibido → re-consultar contenido")
                _events.tryEmit(RealtimeEvent.ContenidoActualizado)
            }
            on(EV_COMANDO) {
                Log.i(TAG, "evento 'comando' recibido")
                _events.tryEmit(RealtimeEvent.ComandoPendiente)
            }
            connect()
        }
    }

    /**
     * Emite el estado «playback» al Realtime Service.
     * Si el WS está caído, se omite en silencio.
     */
    fun emitPlayback(payload: PlaybackPayload) {
        // Skips the emit when not connected instead of letting the client buffer it for later.
        val s = socket?.takeIf { it.connected() } ?: return
        try {
            // Serialized to text and reparsed as JSONObject because Socket.IO emits org.json
            // objects, not Kotlin types.
            val text = json.encodeToString(PlaybackPayload.serializer(), payload)
            s.emit(EV_PLAYBACK, JSONObject(text))
        } catch (e: Throwable) {
            Log.w(TAG, "no se pudo emitir 'playback': ${e.message}")
        }
    }

    fun disconnect() {
        // off() removes listeners first so the disconnect event does not fire into a client that
        // is being torn down.
        socket?.apply { off(); disconnect(); close() }
        socket = null
        _connected.value = false
    }
}
