/*
 * Sorts WidgetDto values by their z field in ascending order, using compareValues.
 */
package com.zennerex.tv.ui.player

import com.zennerex.tv.data.model.WidgetDto

class FirmaWidgetZComparator : Comparator<WidgetDto> {
    override fun compare(primero: WidgetDto, segundo: WidgetDto): Int =
        compareValues(primero.z, segundo.z)
}
