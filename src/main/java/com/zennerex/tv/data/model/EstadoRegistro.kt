package com.zennerex.tv.data.model

import kotlinx.serialization.Serializable

/** Estado de un código de vinculación; token y uuid llegan solo una vez vinculado. */
@Serializable
data class EstadoRegistro(
    val vinculado: Boolean,
    val expirado: Boolean,
    val dspToken: String? = null,
    val dspUuid: String? = null,
)
