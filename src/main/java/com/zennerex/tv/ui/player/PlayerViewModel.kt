package com.zennerex.tv.ui.player

import com.zennerex.tv.data.model.ContenidoItem
import com.zennerex.tv.data.model.ContenidoResultado
import com.zennerex.tv.data.model.ContenidoTipo
import com.zennerex.tv.data.model.MediaRefDto

/**
 * mulUuid fills both identifier fields; the last two fields are zero.
 */
private fun MediaRefDto.aContenidoItem(): ContenidoItem = ContenidoItem(
    mulUuid,
    mulUuid,
    tipo,
    bucket,
    path,
    key,
    0,
    0
)

/**
 * A scenario collects each widget's media across all pages, with null pages treated as empty.
 */
fun mediaParaCachear(contenido: ContenidoResultado): List<ContenidoItem> = when (contenido.tipo) {
    ContenidoTipo.ESCENARIO -> contenido.paginas.orEmpty()
        .flatMap { it.widgets }
        .mapNotNull { widget -> widget.media }
        .distinctBy { media -> media.mulUuid }
        .map { it.aContenidoItem() }
    else -> contenido.items
}
