package com.zennerex.tv.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Recibe el resultado de la sesión de `PackageInstaller` que lanza
 * [UpdateManager].
 *
 * Ante `STATUS_PENDING_USER_ACTION` se lanza la confirmación del sistema;
 * cualquier otro fallo libera el gestor para que la versión se vuelva a
 * procesar.
 */
@AndroidEntryPoint
class UpdateInstallReceiver : Hilt_UpdateInstallReceiver() {

    @Inject lateinit var updateManager: UpdateManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent) // Hilt injects updateManager here
        val status =
            intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1)
        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                @Suppress("DEPRECATION")
                val confirm =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The typed overload only exists from API 33 on; older versions use the
                        // deprecated untyped call.
                        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                    } else {
                        intent.getParcelableExtra(Intent.EXTRA_INTENT)
                    }
                // Started from a receiver context with no task, so the confirmation activity needs
                // NEW_TASK.
                confirm?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Without a confirmation intent, nothing happens and versionEnProceso stays set,
                // so that version is not processed again until a reset.
                if (confirm != null) context.startActivity(confirm)
            }
            PackageInstaller.STATUS_SUCCESS -> {
                Log.i("UpdateInstall", "APK instalado")
            }
            else -> {
                Log.w(
                    "UpdateInstall",
                    "Instalación no completada (status=$status): " +
                        intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE),
                )
                // Lets the next heartbeat process the same versionCode again after a failed or
                // cancelled install.
                updateManager.reiniciarProceso()
            }
        }
    }
}
