package com.zennerex.tv.data.repository

import com.zennerex.tv.core.storage.DeviceStore
import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.local.ContenidoCache
import com.zennerex.tv.data.local.MediaCache
import com.zennerex.tv.data.model.ContenidoItem
import com.zennerex.tv.data.model.ContenidoResultado
import com.zennerex.tv.data.model.SyncAck
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Orquesta contenido, media y confirmación de sync: pide la lista al backend,
 * la cachea, pre-descarga la media y confirma el sync con `{version, sincronizado, error}`.
 */
@Singleton
class ContenidoRepository @Inject constructor(
    private val api: DeviceApi,
    private val deviceStore: DeviceStore,
    private val contenidoCache: ContenidoCache,
    private val mediaCache: MediaCache,
) {

    /** Descarga el contenido actual del backend y refresca el cache local. */
    suspend fun obtenerContenido(): ContenidoResultado {
        // Any failure in the request propagates before the cache is touched, so the previous
        // cached content stays intact.
        val respuesta = api.contenido().data
        // The cache is refreshed before returning, so contenidoCacheado() reflects this response
        // even if the caller fails afterwards.
        contenidoCache.guardar(respuesta)
        return respuesta
    }

    /** Último contenido cacheado. */
    suspend fun contenidoCacheado(): ContenidoResultado? = contenidoCache.cargar()

    /** Pre-descarga la media de la playlist a caché local. */
    suspend fun sincronizarMedia(items: List<ContenidoItem>) = mediaCache.sincronizar(items)

    /** URL reproducible del item, resuelta por la caché de media. */
    fun urlReproducible(item: ContenidoItem): String = mediaCache.urlReproducible(item)

    /**
     * Confirma el sync al backend. Solo con [ok]=true guarda la versión localmente.
     */
    suspend fun confirmarSync(version: Int, ok: Boolean, error: String? = null) {
        api.sync(SyncAck(version = version, sincronizado = ok, error = error))
        // The version is stored only after the acknowledgement call returns; if api.sync throws,
        // nothing is saved, and a failed sync (ok=false) never overwrites the last good version.
        if (ok) deviceStore.guardarVersion(version)
    }
}
