/*
 * Serializable heartbeat reply: a required updated flag plus an optional active version.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HeartbeatResultado(
    val actualizado: Boolean,
    val versionActiva: VersionActiva? = null
)
