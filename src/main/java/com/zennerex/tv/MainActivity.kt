package com.zennerex.tv

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.zennerex.tv.ui.navigation.AppNavigation
import com.zennerex.tv.ui.theme.ZenneRexTheme
import com.zennerex.tv.update.UpdateManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var updateManager: UpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ZenneRexTheme { AppNavigation() } }
        // Copia instalada por Play: el UpdateManager pide aquí el In-App Update.
        lifecycleScope.launch { updateManager.playUpdateSolicitado.collect { solicitarActualizacionPlay() } }
    }

    private fun solicitarActualizacionPlay() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    appUpdateManager.startUpdateFlowForResult(
                        info, this, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), REQUEST_UPDATE,
                    )
                } else {
                    Log.i(TAG, "Play no ofrece actualización (disponibilidad=${info.updateAvailability()})")
                }
            }
            .addOnFailureListener { e -> Log.w(TAG, "No se pudo pedir el In-App Update a Google Play", e) }
    }

    private companion object {
        const val TAG = "MainActivity"
        const val REQUEST_UPDATE = 1001
    }
}
