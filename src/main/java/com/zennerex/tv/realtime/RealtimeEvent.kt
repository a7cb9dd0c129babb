package com.zennerex.tv.realtime

/** Eventos de la capa de tiempo real. Sustituyen (o refuerzan) el polling periódico. */
sealed interface RealtimeEvent {
    /** El sistema/panel mandó un comando al dispositivo. */
    data object ComandoPendiente : RealtimeEvent
    /** El contenido cambió → el dispositivo lo re-consulta. */
    data object ContenidoActualizado : RealtimeEvent
}
