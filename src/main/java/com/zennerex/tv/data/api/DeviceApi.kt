package com.zennerex.tv.data.api

import com.zennerex.tv.data.model.AckComando
import com.zennerex.tv.data.model.ApiEnvelope
import com.zennerex.tv.data.model.Comando
import com.zennerex.tv.data.model.ContenidoResultado
import com.zennerex.tv.data.model.DispositivoMe
import com.zennerex.tv.data.model.HeartbeatBody
import com.zennerex.tv.data.model.HeartbeatResultado
import com.zennerex.tv.data.model.RegistrarReproducciones
import com.zennerex.tv.data.model.SyncAck
import com.zennerex.tv.data.model.SyncResultado
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Llamadas del dispositivo vinculado; el token lo agrega el cliente HTTP (NetworkModule). */
interface DeviceApi {
    @GET("dispositivos/yo")
    suspend fun yo(): ApiEnvelope<DispositivoMe>

    @POST("dispositivos/heartbeat")
    suspend fun heartbeat(@Body body: HeartbeatBody): ApiEnvelope<HeartbeatResultado>

    @GET("dispositivos/comandos")
    suspend fun comandosPendientes(): ApiEnvelope<List<Comando>>

    @POST("dispositivos/comandos/{cmdUuid}/ack")
    suspend fun acusarComando(@Path("cmdUuid") cmdUuid: String, @Body ack: AckComando)

    @GET("dispositivos/contenido")
    suspend fun contenido(): ApiEnvelope<ContenidoResultado>

    @POST("dispositivos/sync")
    suspend fun sync(@Body ack: SyncAck): ApiEnvelope<SyncResultado>

    @POST("dispositivos/reproducciones")
    suspend fun reportarReproducciones(@Body body: RegistrarReproducciones)
}
