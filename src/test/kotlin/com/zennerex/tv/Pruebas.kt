package com.zennerex.tv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.net.ServerSocket
import java.time.Duration
import com.zennerex.tv.core.di.NetworkModule
import com.zennerex.tv.data.MediaUrlResolver
import com.zennerex.tv.data.api.DeviceApi
import com.zennerex.tv.data.local.ContenidoCache
import com.zennerex.tv.data.local.MediaCache
import com.zennerex.tv.data.repository.ContenidoRepository
import com.zennerex.tv.data.repository.DeviceRepository
import com.zennerex.tv.data.repository.ReproduccionRepository
import com.zennerex.tv.realtime.RealtimeClient
import com.zennerex.tv.ui.player.PlayerViewModel
import com.zennerex.tv.update.UpdateManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Test helpers: a local backend that BuildConfig points at, the main looper run until a condition
 * holds, and the texts that Compose shows.
 */
object Pruebas {
    /** One port per sandbox, set before BuildConfig is first read. */
    val puerto: Int = ServerSocket(0).use { it.localPort }.also {
        System.setProperty("zennerex.api_url", "http://127.0.0.1:$it/api/")
        System.setProperty("zennerex.media_base_url", "http://127.0.0.1:$it/media/")
        System.setProperty("zennerex.ws_url", "http://127.0.0.1:$it/realtime")
    }

    /** Starts a backend on [puerto] that answers each request with [responder] (null: 404). */
    fun backend(responder: (RecordedRequest) -> MockResponse?): MockWebServer = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = responder(request) ?: MockResponse().setResponseCode(404)
        }
        start(puerto)
    }

    fun json(cuerpo: String, codigo: Int = 200): MockResponse =
        MockResponse().setResponseCode(codigo).setHeader("Content-Type", "application/json").setBody(cuerpo)

    /** Runs the main looper, 50 ms of its clock at a time, until [condicion] holds; fails after [ms] real ms. */
    fun hasta(ms: Long = 15_000, condicion: () -> Boolean) {
        val fin = System.currentTimeMillis() + ms
        while (!condicion()) {
            check(System.currentTimeMillis() < fin) { "condition not met in $ms ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The application Robolectric created, with the program's own graph. */
    val app: ZenneRexApp get() = RuntimeEnvironment.getApplication().also { puerto } as ZenneRexApp

    /** The program's Retrofit, built by NetworkModule over the app's DeviceStore. */
    fun retrofit(): Retrofit = NetworkModule.retrofit(NetworkModule.okHttp(app.deviceStore), NetworkModule.json())

    /** Starts the stand-in backend (stubs/backend) on [puerto]; close it with destroy(). */
    fun standIn(): Process {
        val proceso = ProcessBuilder("node", "stubs/backend/server.js", "$puerto").redirectErrorStream(true).start()
        check(proceso.inputStream.bufferedReader().readLine().orEmpty().contains("stand-in backend")) { "stand-in did not start" }
        return proceso
    }

    /** Plain HTTP call to the stand-in; answers the body. */
    fun llamar(metodo: String, ruta: String, cuerpo: String? = null): String {
        val request = okhttp3.Request.Builder().url("http://127.0.0.1:$puerto$ruta")
            .method(metodo, cuerpo?.toRequestBody("application/json".toMediaType())).build()
        return okhttp3.OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    /** Links a new device in the stand-in as a person would and stores its identity; answers its dspUuid. */
    fun vincularEnStandIn(): String {
        val codigo = Regex("\"cdrCodigo\":\"(\\d+)\"").find(llamar("POST", "/api/registro/codigos", ""))!!.groupValues[1]
        val dsp = Regex("\"dspUuid\":\"([^\"]+)\"").find(llamar("POST", "/admin/vincular", """{"codigo":"$codigo"}"""))!!.groupValues[1]
        val token = Regex("\"dspToken\":\"([^\"]+)\"").find(llamar("GET", "/api/registro/codigos/$codigo"))!!.groupValues[1]
        kotlinx.coroutines.runBlocking { app.deviceStore.guardarVinculacion(dspUuid = dsp, dspToken = token, eprUuid = null) }
        return dsp
    }

    /** A PlayerViewModel joined by hand as the graph joins it, with its proof-of-play queue. */
    fun reproductor(): Pair<PlayerViewModel, ReproduccionRepository> {
        val store = app.deviceStore
        val json = NetworkModule.json()
        val http = NetworkModule.okHttp(store)
        val api = NetworkModule.retrofit(http, json).create(DeviceApi::class.java)
        val media = MediaCache(app, http, MediaUrlResolver(), json)
        val pop = ReproduccionRepository(api)
        val contenido = ContenidoRepository(api, store, ContenidoCache(app, json), media)
        return PlayerViewModel(contenido, DeviceRepository(api, store), pop, RealtimeClient(), store, UpdateManager(app, http)) to pop
    }

    /** Stores a linked screen's identity, as pairing leaves it. */
    fun vincular() = kotlinx.coroutines.runBlocking {
        app.deviceStore.guardarVinculacion(dspUuid = "d", dspToken = "t", eprUuid = "e")
    }

    /** The backend's plain answer to heartbeats, sync acks and reports. */
    fun ok(): MockResponse = json("""{"data":{"ok":true,"sincronizado":true,"actualizado":true}}""")

    /** Content of [items] (JSON objects) under [extra] settings, in the backend's envelope. */
    fun contenido(version: Int, items: List<String>, extra: String = ""): String =
        """{"data":{"version":$version,"tipo":"playlist"$extra,"items":[${items.joinToString(",")}]}}"""

    fun item(id: String, orden: Int, tipo: String = "imagen") =
        """{"mulUuid":"$id","nombre":"$id","tipo":"$tipo","bucket":"b","path":"p","key":"p/$id.png","duracionSeg":5,"orden":$orden}"""

    /** A 1x1 PNG as a media file. */
    fun png(): MockResponse = MockResponse().setBody(okio.Buffer().write(
        java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")))

    /** Starts MainActivity as Android would; frames come every 16 ms of the looper's clock. */
    fun iniciar(): MainActivity {
        puerto
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun textos(vista: View): List<String> {
        fun raiz(v: View): ViewRootForTest? = when (v) {
            is ViewRootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { raiz(v.getChildAt(it)) }
            else -> null
        }
        fun de(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::de)
        return raiz(vista)?.semanticsOwner?.unmergedRootSemanticsNode?.let(::de).orEmpty()
    }
}
