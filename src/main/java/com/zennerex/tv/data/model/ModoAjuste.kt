/*
 * Lists the three fit modes, each carried in serialized data by its SerialName rather than its
 * constant name.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ModoAjuste {
    @SerialName("llenar")  LLENAR,
    @SerialName("ajustar") AJUSTAR,
    @SerialName("estirar") ESTIRAR,
}
