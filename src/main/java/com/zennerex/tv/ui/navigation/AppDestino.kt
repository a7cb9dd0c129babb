/*
 * Lists the three screens the navigation root can show.
 */
package com.zennerex.tv.ui.navigation

sealed interface AppDestino {
    data object Cargando : AppDestino
    data object Emparejamiento : AppDestino
    data object Reproductor : AppDestino
}
