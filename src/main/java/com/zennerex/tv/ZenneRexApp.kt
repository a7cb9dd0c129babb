package com.zennerex.tv

import com.zennerex.tv.core.storage.DeviceStore
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp
class ZenneRexApp : Hilt_ZenneRexApp() {

    @Inject lateinit var deviceStore: DeviceStore

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // Una vez por arranque: reconcilia el token del DataStore con el respaldo en archivo.
        scope.launch { deviceStore.inicializar() }
    }
}
