package com.zennerex.tv.data.repository

import com.zennerex.tv.core.AppInfo
import com.zennerex.tv.core.storage.DeviceStore
import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.model.AckComando
import com.zennerex.tv.data.model.Comando
import com.zennerex.tv.data.model.DispositivoMe
import com.zennerex.tv.data.model.HeartbeatBody
import com.zennerex.tv.data.model.VersionActiva
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Estado del dispositivo: identidad, heartbeat y comandos remotos por polling.
 */
@Singleton
class DeviceRepository @Inject constructor(
    private val api: DeviceApi,
    private val deviceStore: DeviceStore,
) {
    /** Obtiene la identidad del dispositivo y persiste su eprUuid. */
    suspend fun obtenerIdentidad(): DispositivoMe {
        // Only the data payload of the response is used; the identity is returned after being
        // persisted.
        val me = api.yo().data
        // The eprUuid is persisted only when the identity call succeeds; an exception leaves the
        // stored value unchanged.
        deviceStore.guardarEprUuid(me.eprUuid)
        return me
    }

    /**
     * Envía el heartbeat con la versión de la app y devuelve la versión activa
     * que indica el servidor.
     */
    suspend fun heartbeat(): VersionActiva? = api.heartbeat(HeartbeatBody(AppInfo.versionLabel)).data.versionActiva

    /** Consulta los comandos pendientes. */
    suspend fun comandosPendientes(): List<Comando> = api.comandosPendientes().data

    /** Acusa aplicado (éxito) o fallido de un comando, con mensaje libre. */
    suspend fun acusarComando(cmdUuid: String, exito: Boolean, error: String? = null) {
        // The acknowledgement carries only success and an optional message; exceptions from the
        // call reach the caller, which decides whether to retry.
        api.acusarComando(cmdUuid, AckComando(exito = exito, error = error))
    }
}
