/*
 * Serializable pair of required strings holding a code and its expiry value.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CodigoGenerado(val cdrCodigo: String, val cdrExpiraEn: String)
