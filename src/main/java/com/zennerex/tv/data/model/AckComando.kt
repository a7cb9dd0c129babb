/*
 * Holds a serializable success flag plus optional error text, which defaults to null when omitted.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AckComando(val exito: Boolean, val error: String? = null)
