/*
 * Sorts PaginaDto values by their orden field in ascending order, using compareValues.
 */
package com.zennerex.tv.ui.player

import com.zennerex.tv.data.model.PaginaDto

class FirmaPaginaOrdenComparator : Comparator<PaginaDto> {
    override fun compare(primero: PaginaDto, segundo: PaginaDto): Int =
        compareValues(primero.orden, segundo.orden)
}
