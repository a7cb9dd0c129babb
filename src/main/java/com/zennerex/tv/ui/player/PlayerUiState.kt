package com.zennerex.tv.ui.player

import com.zennerex.tv.data.model.ContenidoItem
import com.zennerex.tv.data.model.ModoAjuste
import com.zennerex.tv.data.model.Orientacion
import com.zennerex.tv.data.model.PaginaDto
import com.zennerex.tv.data.model.Transicion

/**
 * The player is in exactly one of these states; Playing and PlayingEscenario carry everything
 * needed to draw the current slide or page.
 */
sealed interface PlayerUiState {
    data object Loading : PlayerUiState
    data object Empty : PlayerUiState

    data class Playing(
        val items: List<ContenidoItem>,
        val index: Int,
        /** Versión del contenido reproducido. */
        val version: Int,
        /** Horizontal/vertical; por defecto HORIZONTAL. */
        val orientacion: Orientacion = Orientacion.HORIZONTAL,
        /** Cómo se encaja la imagen en pantalla; por defecto LLENAR. */
        val modoAjuste: ModoAjuste = ModoAjuste.LLENAR,
        /** Tipo de transición entre slides; por defecto NINGUNA. */
        val transicion: Transicion = Transicion.NINGUNA,
        /** Duración de la transición en ms (por defecto 600). */
        val transicionMs: Int = 600,
        /** Token de pase; por defecto 0. */
        val pase: Int = 0,
    ) : PlayerUiState {
        /**
         * Not bounds-checked: index must lie in 0 until items.size, so an empty items list or an
         * out-of-range index makes reading current throw IndexOutOfBoundsException.
         */
        val current: ContenidoItem get() = items[index]
    }

    /**
     * Reproduciendo una lista de páginas que el player avanza por índice.
     */
    data class PlayingEscenario(
        val paginas: List<PaginaDto>,
        val paginaIndex: Int,
        val version: Int,
        val orientacion: Orientacion = Orientacion.HORIZONTAL,
        /** Token de pase (ver Playing.pase). */
        val pase: Int = 0,
    ) : PlayerUiState {
        /**
         * Same rule as Playing.current: paginaIndex must lie in 0 until paginas.size, otherwise
         * reading paginaActual throws.
         */
        val paginaActual: PaginaDto get() = paginas[paginaIndex]
    }
}
