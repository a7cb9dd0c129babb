/*
 * Sorts ContenidoItem values by their orden field in ascending order, using compareValues.
 */
package com.zennerex.tv.ui.player

import com.zennerex.tv.data.model.ContenidoItem

class AplicarContenidoOrdenComparator : Comparator<ContenidoItem> {
    override fun compare(primero: ContenidoItem, segundo: ContenidoItem): Int =
        compareValues(primero.orden, segundo.orden)
}
