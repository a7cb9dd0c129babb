package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/** Versión activa que indica el servidor en la respuesta del heartbeat. */
@Serializable
data class VersionActiva(
    val versionCode: Int,
    val versionName: String,
    /** URL del APK. */
    val apkUrl: String,
)
