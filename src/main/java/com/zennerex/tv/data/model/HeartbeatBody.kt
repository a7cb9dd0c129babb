/*
 * Serializable payload with one optional app version, null when omitted.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HeartbeatBody(
    val appVersion: String? = null
)
