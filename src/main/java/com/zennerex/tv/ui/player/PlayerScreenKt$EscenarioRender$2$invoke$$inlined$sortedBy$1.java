package com.zennerex.tv.ui.player;

import com.zennerex.tv.data.model.WidgetDto;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Ordena los widgets por su capa z. */
public final class PlayerScreenKt$EscenarioRender$2$invoke$$inlined$sortedBy$1<T> implements Comparator {
    /**
     * Sorts by the widget's z value, ascending. A lower z comes first, so in list order it is
     * drawn under the widgets that follow it.
     */
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues((Comparable) Integer.valueOf(((WidgetDto) first).getZ()),
                (Comparable) Integer.valueOf(((WidgetDto) second).getZ()));
    }
}
