package com.zennerex.tv.ui.theme

import androidx.compose.ui.graphics.Color

// ===========================================================================
// Paleta base de la app: fondo oscuro + blanco + rojo / amarillo / verde /
// cyan / azul.
// ===========================================================================
val LediaBackground = Color(0xFF07070A)    // negro con matiz azul
/**
 * Pure black, kept separate from LediaBackground, which is tinted.
 */
val LediaBlack      = Color(0xFF000000)
/**
 * Slightly off pure white, with a bluish tint.
 */
val LediaWhite      = Color(0xFFFEFEFF)
val LediaRed        = Color(0xFFE5231F)
val LediaYellow     = Color(0xFFF2E500)
val LediaGreen      = Color(0xFF66B32E)
val LediaCyan       = Color(0xFF6DC6D8)
val LediaBlue       = Color(0xFF2A4B9B)
