/*
 * Three options whose serialized form is the lowercase SerialName string, so renaming a constant
 * leaves that form unchanged.
 */
package com.zennerex.tv.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EscenarioAjuste {
    @SerialName("llenar")  LLENAR,
    @SerialName("ajustar") AJUSTAR,
    @SerialName("estirar") ESTIRAR,
}
