/*
 * Drives a player screen. A device token starts or stops a session that first plays cached content
 * and then keeps it current through realtime events, a periodic refresh and forced reloads from
 * commands. Each downloaded content is reduced to a signature string, and playback restarts only
 * when that signature changes or a reload is forced; screen settings are replaced on every apply.
 * Playback is either a linear item list or an ESCENARIO of pages, and avanzar or avanzarPagina
 * moves it forward in a loop. Every state change is reported over realtime, and finished items are
 * queued as proof-of-play.
 */
package com.zennerex.tv.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zennerex.tv.core.storage.DeviceStore
import com.zennerex.tv.data.model.ContenidoItem
import com.zennerex.tv.data.model.ContenidoResultado
import com.zennerex.tv.data.model.ContenidoTipo
import com.zennerex.tv.data.model.EventoReproduccion
import com.zennerex.tv.data.model.MediaRefDto
import com.zennerex.tv.data.model.PlaybackItem
import com.zennerex.tv.data.model.PlaybackPayload
import com.zennerex.tv.data.model.WidgetDto
import com.zennerex.tv.data.repository.ContenidoRepository
import com.zennerex.tv.data.repository.DeviceRepository
import com.zennerex.tv.data.repository.ReproduccionRepository
import com.zennerex.tv.realtime.RealtimeClient
import com.zennerex.tv.realtime.RealtimeEvent
import com.zennerex.tv.update.UpdateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val contenidoRepo: ContenidoRepository,
    private val deviceRepo: DeviceRepository,
    private val reproduccionRepo: ReproduccionRepository,
    private val realtime: RealtimeClient,
    private val deviceStore: DeviceStore,
    private val updateManager: UpdateManager,
) : ViewModel() {

    /**
     * Starts as Loading. aplicarContenido sets it to Playing, PlayingEscenario or Empty, and
     * detenerSesion sets it back to Loading.
     */
    private val _state = MutableStateFlow<PlayerUiState>(PlayerUiState.Loading)
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    /**
     * Holds the screen settings of the last applied content. It is replaced on every apply, even
     * when playback is left untouched.
     */
    private val _pantalla = MutableStateFlow(PantallaEstado())
    val pantalla: StateFlow<PantallaEstado> = _pantalla.asStateFlow()
    val realtimeConnected = realtime.connected

    // Indicador "sincronizando" (visible al menos 2 s).
    private val _sincronizando = MutableStateFlow(false)
    val sincronizando: StateFlow<Boolean> = _sincronizando.asStateFlow()

    /**
     * Parent of the session coroutines, so a single cancel stops all of them. iniciarSesion also
     * uses it to avoid starting a second session.
     */
    private var sesionJob: Job? = null   // jobs de la sesión (heartbeat/refresco/...)
    /**
     * Signature from firmaDe for the content now playing. Null means nothing has been applied yet,
     * so the next content always starts playback.
     */
    private var firmaContenido: String? = null   // para detectar cambios reales
    // Inicio de la reproducción del item en curso (para calcular la posición).
    private var itemStartedAt: java.time.OffsetDateTime? = null

    private companion object {
        const val REFRESCO_MS = 20_000L      // refresco periódico del contenido
        const val HEARTBEAT_MS = 30_000L     // latido cada 30 s
        const val PROOF_FLUSH_MS = 60_000L   // vaciado de cola proof-of-play
        /**
         * The shortest time _sincronizando stays true; refrescarContenido enforces it.
         */
        const val MIN_SYNC_VISIBLE_MS = 2_000L
    }

    init {
        // Cache-first + reconexión de los jobs de sesión según el token.
        viewModelScope.launch {
            // distinctUntilChanged stops a repeated token from reaching the collector again.
            // TokenCollector stops the session on a null or blank token and starts it otherwise.
            deviceStore.token.distinctUntilChanged().collect(TokenCollector(this@PlayerViewModel))
        }
    }

    internal fun iniciarSesion(token: String) {
        // Returns early while a session is running, so repeated tokens do not open a second set of
        // loops or reconnect.
        if (sesionJob?.isActive == true) return
        realtime.connect(token)
        // Every loop is launched as a child of this job, so detenerSesion stops them all with one
        // cancel.
        sesionJob = viewModelScope.launch {
            // Reproducir desde caché de inmediato (arranque instantáneo).
            launch { restaurarCacheAlIniciar() }
            // These loops run alongside the cache restore. The periodic refresh waits REFRESCO_MS
            // before its first run, so the first network fetch comes from restaurarCacheAlIniciar.
            launch { observarRealtime() }
            launch { observarConexion() }
            launch { lanzarHeartbeat() }
            launch { lanzarRefrescoPeriodico() }
            launch { lanzarFlushProofOfPlay() }
        }
    }

    internal fun detenerSesion() {
        sesionJob?.cancel()
        sesionJob = null
        realtime.disconnect()
        // Cleared so the first content of the next session is always applied, even if it matches
        // the one before.
        firmaContenido = null
        _sincronizando.value = false
        // Only the playback state is reset; pantalla keeps its last screen settings.
        _state.value = PlayerUiState.Loading
    }

    /** Arranque instantáneo: reproduce el último contenido guardado localmente. */
    internal suspend fun restaurarCache() {
        // Returns without changing anything when nothing is cached.
        val cacheado = contenidoRepo.contenidoCacheado() ?: return
        aplicarContenido(cacheado)
    }

    internal suspend fun observarRealtime() {
        realtime.events.collect { ev ->
            when (ev) {
                // A realtime update shows the sync indicator but does not force a reload. Playback
                // restarts only if the signature changed.
                RealtimeEvent.ContenidoActualizado -> cargarContenido(porSync = true)
                RealtimeEvent.ComandoPendiente -> procesarComandos()
            }
        }
    }

    internal suspend fun observarConexion() {
        // Reports playback each time the collected flag is true, so the current state is sent
        // again after every connect.
        realtime.connected.collect { conectado ->
            if (conectado) emitirReproduccion()   // ida y vuelta: reporte inmediato
        }
    }

    /** Emite por tiempo real el estado de reproducción (índice, total, posición). */
    private fun emitirReproduccion() {
        // Loading sends nothing, and Empty sends zeros with no item. orden is 1-based: index 2 of
        // 5 items is reported as orden 3, total 5.
        when (val ps = _state.value) {
            is PlayerUiState.Playing -> {
                val item = ps.current
                // Milliseconds since itemStartedAt, clamped to 0 if the clock went backwards, or 0
                // when no start is recorded. For example, an item started 12.5 s ago gives 12500.
                val posicion = itemStartedAt
                    ?.let { java.time.Duration.between(it, java.time.OffsetDateTime.now()).toMillis().coerceAtLeast(0) }
                    ?: 0L
                realtime.emitPlayback(PlaybackPayload(
                    orden = ps.index + 1,
                    total = ps.items.size,
                    posicionMs = posicion,
                    version = ps.version,
                    pase = ps.pase,
                    item = PlaybackItem(item.mulUuid, item.nombre, item.tipo, item.bucket,
                        item.path, item.key, item.duracionSeg),
                ))
            }
            is PlayerUiState.PlayingEscenario -> realtime.emitPlayback(PlaybackPayload(
                orden = ps.paginaIndex + 1,
                total = ps.paginas.size,
                posicionMs = 0,
                version = ps.version,
                pase = ps.pase,
                item = null,
            ))
            PlayerUiState.Empty -> realtime.emitPlayback(PlaybackPayload(0, 0, 0, 0, 0, null))
            PlayerUiState.Loading -> Unit
        }
    }

    /**
     * Descarga el contenido. Por sync: el indicador dura al menos 2 s, y solo se
     * reinicia la reproducción si cambió la firma del contenido (o si se forzó).
     */
    fun cargarContenido(porSync: Boolean = false, forzar: Boolean = false) {
        // Launched in viewModelScope rather than under sesionJob, so detenerSesion does not cancel
        // a load that has already started.
        viewModelScope.launch {
            refrescarContenido(porSync, forzar)
        }
    }

    internal suspend fun refrescarContenido(porSync: Boolean = false, forzar: Boolean = false) {
        val inicio = System.currentTimeMillis()
        if (porSync) _sincronizando.value = true
        try {
            val nuevo = contenidoRepo.obtenerContenido()
            // confirmarSync is sent only when the downloaded version differs from the version
            // stored on the device.
            val versionPrevia = deviceStore.versionLocal.first()
            if (nuevo.version != versionPrevia) {
                contenidoRepo.confirmarSync(nuevo.version, ok = true)
            }
            // Playback is updated before the background media download is launched. That download
            // runs even when the signature was unchanged.
            aplicarContenido(nuevo, forzar)
            sincronizarMedia(mediaParaCachear(nuevo))
        } catch (_: Exception) {
            // Sin conexión: sigue con el caché y reintentará solo.
        } finally {
            // Also runs after a failed download. A sync that takes 500 ms waits another 1500 ms
            // before the indicator clears; one that takes 3 s clears it at once.
            if (porSync) {
                val transcurrido = System.currentTimeMillis() - inicio
                if (transcurrido < MIN_SYNC_VISIBLE_MS) delay(MIN_SYNC_VISIBLE_MS - transcurrido)
                _sincronizando.value = false
            }
        }
    }

    fun urlReproducible(item: ContenidoItem): String = contenidoRepo.urlReproducible(item)

    // URL reproducible de un media de widget.
    fun urlWidget(media: MediaRefDto): String = contenidoRepo.urlReproducible(media.aContenidoItem())

    /** Descarga en segundo plano la media a cachear (sin reiniciar la reproducción). */
    private fun sincronizarMedia(items: List<ContenidoItem>) {
        if (items.isEmpty()) return
        // Runs in viewModelScope and discards failures, so a failed download neither reaches the
        // caller nor stops the session.
        viewModelScope.launch { runCatching { contenidoRepo.sincronizarMedia(items) } }
    }

    // Aplica el contenido; reinicia SOLO si cambió la firma (o si se forzó).
    private fun aplicarContenido(c: ContenidoResultado, forzar: Boolean = false) {
        // Applied before the signature check, so a brightness or badge change takes effect without
        // restarting playback. brillo is clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        _pantalla.value = PantallaEstado(
            brillo = c.brillo.coerceIn(0, 100),
            apagado = c.apagado,
            mostrarBadgeConexion = c.mostrarBadgeConexion,
            mostrarBadgeVersion = c.mostrarBadgeVersion,
        )
        val firma = firmaDe(c)
        if (!forzar && firma == firmaContenido) return   // sin cambios: no tocar la reproducción
        firmaContenido = firma

        // ESCENARIO: compositor por capas (paginas con widgets), no el slideshow lineal.
        if (c.tipo == ContenidoTipo.ESCENARIO) {
            aplicarEscenario(c, forzar)
            return
        }

        // Empty is reported at once, so the server sees 0 of 0 with no item.
        if (c.items.isEmpty()) {
            _state.value = PlayerUiState.Empty
            emitirReproduccion()
            return
        }
        // sortedBy is stable, so items that share an orden keep their downloaded order.
        val ordenados = c.items.sortedBy { it.orden }
        // pase carries over only from a Playing state. A forced reload at pase 4 gives 5; an
        // unforced change always gives 0.
        val paseAnterior = (_state.value as? PlayerUiState.Playing)?.pase ?: 0
        _state.value = PlayerUiState.Playing(
            items = ordenados,
            index = 0,
            version = c.version,
            orientacion = c.orientacion,
            modoAjuste = c.modoAjuste,
            transicion = c.transicion,
            transicionMs = c.transicionMs,
            pase = if (forzar) paseAnterior + 1 else 0,
        )
        // Every apply restarts at index 0 with a fresh start time.
        itemStartedAt = java.time.OffsetDateTime.now()
        emitirReproduccion()
    }

    // Arranca o reinicia la reproducción de un ESCENARIO en la página 0.
    private fun aplicarEscenario(c: ContenidoResultado, forzar: Boolean) {
        // A null paginas list is treated as empty, which leads to Empty.
        val paginas = (c.paginas ?: emptyList()).sortedBy { it.orden }
        if (paginas.isEmpty()) {
            _state.value = PlayerUiState.Empty
            emitirReproduccion()
            return
        }
        // Same pase rule as for items, but the previous pase is taken from a PlayingEscenario
        // state.
        val paseAnterior = (_state.value as? PlayerUiState.PlayingEscenario)?.pase ?: 0
        _state.value = PlayerUiState.PlayingEscenario(
            paginas = paginas,
            paginaIndex = 0,
            version = c.version,
            orientacion = c.orientacion,
            pase = if (forzar) paseAnterior + 1 else 0,
        )
        itemStartedAt = java.time.OffsetDateTime.now()
        emitirReproduccion()
    }

    // Firma determinística: cambia solo si cambia el contenido real asignado.
    private fun firmaDe(c: ContenidoResultado): String = buildString {
        // Only the fields appended here count. version, brillo, apagado and the badges are left
        // out, so a change to those alone never restarts playback.
        append(c.origen).append('|').append(c.tipo).append('|').append(c.orientacion).append('|')
            .append(c.modoAjuste).append('|').append(c.transicion).append('|').append(c.transicionMs)
        if (c.tipo == ContenidoTipo.ESCENARIO) {
            // Pages and widgets are sorted first, so a different input order with the same orden
            // and z values gives the same signature.
            for (p in (c.paginas ?: emptyList()).sortedBy { it.orden }) {
                append('|').append(p.orden).append(':').append(p.duracionSeg).append(':').append(p.colorFondo)
                for (w in p.widgets.sortedBy { it.z }) append(';').append(firmaWidget(w))
            }
        } else {
            for (it in c.items.sortedBy { it.orden }) {
                // Only mulUuid, orden and duracionSeg are included for each item. Items A with
                // orden 2 and B with orden 1 always append B's entry before A's.
                append('|').append(it.mulUuid).append(':').append(it.orden).append(':').append(it.duracionSeg)
            }
        }
    }

    /**
     * Every appended widget field counts, and a null media is written as the text null. A change
     * to any of these fields restarts the scenario.
     */
    private fun firmaWidget(w: WidgetDto): String = buildString {
        append(w.tipo).append(':').append(w.z).append(':').append(w.x).append(':').append(w.y).append(':')
            .append(w.w).append(':').append(w.h).append(':').append(w.ajuste).append(':').append(w.silenciado)
            .append(':').append(w.media?.mulUuid).append(':').append(w.texto).append(':').append(w.tamano)
            .append(':').append(w.color).append(':').append(w.colorFondo).append(':').append(w.negrita)
            .append(':').append(w.alineacion)
    }

    /** Avanza al siguiente contenido. */
    fun avanzar() {
        val ps = _state.value
        // Does nothing outside Playing. aplicarContenido creates Playing only with a non-empty
        // list, so the modulo below never divides by zero.
        if (ps !is PlayerUiState.Playing) return
        // Cierra el proof-of-play del item que terminó de reproducirse.
        registrarProofOfPlay(ps.current)
        // Wraps to the first item: index 4 of 5 items gives 0.
        val siguiente = (ps.index + 1) % ps.items.size
        // pase grows on every advance. With a single item the index stays 0, and the higher pase
        // keeps the new state from equalling the old one, so StateFlow still emits.
        _state.value = ps.copy(index = siguiente, pase = ps.pase + 1)
        itemStartedAt = java.time.OffsetDateTime.now()
        emitirReproduccion()
    }

    /** Avanza a la siguiente página de un ESCENARIO. */
    fun avanzarPagina() {
        val ps = _state.value
        if (ps !is PlayerUiState.PlayingEscenario) return
        // Wraps like avanzar and also raises pase, but queues no proof-of-play.
        val siguiente = (ps.paginaIndex + 1) % ps.paginas.size
        _state.value = ps.copy(paginaIndex = siguiente, pase = ps.pase + 1)
        itemStartedAt = java.time.OffsetDateTime.now()
        emitirReproduccion()
    }

    private fun registrarProofOfPlay(item: ContenidoItem) {
        // Both timestamps are taken before launching, because avanzar resets itemStartedAt right
        // after this call. With no recorded start, inicio is the current time.
        val inicio = itemStartedAt ?: java.time.OffsetDateTime.now()
        val fin = java.time.OffsetDateTime.now()
        viewModelScope.launch {
            // Only queues the event; lanzarFlushProofOfPlay sends the queue.
            reproduccionRepo.encolar(
                EventoReproduccion(
                    mulUuid = item.mulUuid,
                    inicio = inicio.toString(),
                    fin = fin.toString(),
                    duracionSeg = item.duracionSeg,
                )
            )
        }
    }

    internal suspend fun lanzarHeartbeat() {
        // The first heartbeat is sent immediately, then one every HEARTBEAT_MS. A failure is
        // dropped and the loop goes on.
        while (true) {
            // El latido devuelve la versión activa para el gestor de actualizaciones.
            runCatching { deviceRepo.heartbeat() }.onSuccess { updateManager.alRecibirVersion(it) }
            delay(HEARTBEAT_MS)
        }
    }

    internal suspend fun lanzarRefrescoPeriodico() {
        // The delay comes first, so the first periodic refresh runs only after REFRESCO_MS.
        while (true) {
            delay(REFRESCO_MS)
            refrescarContenido() // la firma evita reinicios innecesarios
        }
    }

    internal suspend fun lanzarFlushProofOfPlay() {
        while (true) {
            // A failed flush is dropped, and flush is called again in the next period.
            delay(PROOF_FLUSH_MS)
            runCatching { reproduccionRepo.flush() }
        }
    }

    private fun procesarComandos() {
        viewModelScope.launch {
            // An exception from any call stops handling of the remaining commands and is
            // discarded.
            runCatching {
                // Any cmdTipo other than the three reload types is acknowledged with exito=false.
                deviceRepo.comandosPendientes().forEach { c ->
                    when (c.cmdTipo) {
                        "recargar", "sync", "reiniciar" -> {
                            // Every one of these command types does the same forced reload. The
                            // ack is sent before the launched reload has finished, so exito=true only
                            // means it was started.
                            cargarContenido(porSync = true, forzar = true)
                            deviceRepo.acusarComando(c.cmdUuid, exito = true)
                        }
                        else -> deviceRepo.acusarComando(c.cmdUuid, exito = false)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled when the ViewModel is cleared, which ends sesionJob; the
        // realtime connection is closed here explicitly.
        realtime.disconnect()
    }
}

/**
 * Passes mulUuid in both of the first two constructor positions and 0 in the last two.
 */
private fun MediaRefDto.aContenidoItem(): ContenidoItem = ContenidoItem(
    mulUuid,
    mulUuid,
    tipo,
    bucket,
    path,
    key,
    0,
    0
)

/**
 * For ESCENARIO, gathers the media of every widget on every page, skips widgets without media and
 * keeps one entry per mulUuid. Other types return their items unchanged.
 */
fun mediaParaCachear(contenido: ContenidoResultado): List<ContenidoItem> = when (contenido.tipo) {
    ContenidoTipo.ESCENARIO -> contenido.paginas.orEmpty()
        .flatMap { it.widgets }
        .mapNotNull { widget -> widget.media }
        .distinctBy { media -> media.mulUuid }
        .map { it.aContenidoItem() }
    else -> contenido.items
}
