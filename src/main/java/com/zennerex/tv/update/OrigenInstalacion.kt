package com.zennerex.tv.update

/**
 * Canal por el que esta copia de la app llegó al dispositivo, determinado en
 * runtime leyendo el instalador del paquete.
 *
 * Define *quién* se encarga de actualizar: en una copia Play la actualiza
 * Google Play (In-App Update).
 */
enum class OrigenInstalacion {
    /** Instalada desde Play Store → la actualiza Google Play. */
    PLAY,

    /** Cualquier otro origen (APK directo, otro instalador). */
    SIDELOAD,
}
