package com.zennerex.tv.data.api

import com.zennerex.tv.data.model.ApiEnvelope
import com.zennerex.tv.data.model.CodigoGenerado
import com.zennerex.tv.data.model.EstadoRegistro
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Vinculación de una pantalla nueva: código de emparejamiento y su estado. */
interface RegistroApi {
    @POST("registro/codigos")
    suspend fun generarCodigo(): ApiEnvelope<CodigoGenerado>

    @GET("registro/codigos/{codigo}")
    suspend fun consultarEstado(@Path("codigo") codigo: String): ApiEnvelope<EstadoRegistro>
}
