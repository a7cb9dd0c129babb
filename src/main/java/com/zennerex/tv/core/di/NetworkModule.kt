package com.zennerex.tv.core.di

import com.zennerex.tv.BuildConfig
import com.zennerex.tv.core.storage.DeviceStore
import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.api.RegistroApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    private val apiUrl: String get() = BuildConfig.API_URL.trimEnd('/') + "/"

    @Provides
    @Singleton
    fun json(): Json = Json { ignoreUnknownKeys = true }

    /**
     * Las llamadas al backend llevan el token del dispositivo. Si el backend responde 401 a una
     * llamada con token, ya no acepta este dispositivo: se olvida la identidad y la app vuelve a
     * la vinculación.
     */
    @Provides
    @Singleton
    fun okHttp(deviceStore: DeviceStore): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val token = if (request.url.toString().startsWith(apiUrl)) runBlocking { deviceStore.tokenNow() } else null
            val response = chain.proceed(
                if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
            if (response.code == 401 && token != null) runBlocking { deviceStore.limpiar() }
            response
        }
        .build()

    @Provides
    @Singleton
    fun retrofit(http: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(apiUrl)
        .client(http)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun deviceApi(retrofit: Retrofit): DeviceApi = retrofit.create(DeviceApi::class.java)

    @Provides
    @Singleton
    fun registroApi(retrofit: Retrofit): RegistroApi = retrofit.create(RegistroApi::class.java)
}
