package com.zennerex.tv.ui.theme

import androidx.tv.material3.Typography

/** Tipografía de la app: la escala por defecto de Material. */
val LediaTypography = Typography()
