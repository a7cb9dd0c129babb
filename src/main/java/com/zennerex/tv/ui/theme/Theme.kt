package com.zennerex.tv.ui.theme

import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme

/**
 * The same dark colour fills both background and surface, so surfaces show no contrast against the
 * background.
 */
private val LediaColorScheme = darkColorScheme(
    primary = LediaBlue,
    onPrimary = LediaWhite,
    secondary = LediaCyan,
    background = LediaBackground,
    onBackground = LediaWhite,
    surface = LediaBackground,
    onSurface = LediaWhite,
    error = LediaRed,
)

/**
 * Theme de la app: esquema oscuro sobre la paleta base
 * (fondo oscuro + blanco + rojo/cyan/azul).
 */
@Composable
fun ZenneRexTheme(content: @Composable () -> Unit) {
    // LediaTypography is defined outside this file.
    MaterialTheme(colorScheme = LediaColorScheme, typography = LediaTypography, content = content)
}
