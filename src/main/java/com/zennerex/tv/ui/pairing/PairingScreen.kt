/*
 * Renders the TV pairing screen from a view model's state flow, showing the code panel, an error
 * message or a loading message. PairingScreen collects the state with lifecycle awareness and
 * calls iniciar when it first enters composition. In the Showing state, CodigoConPasos places the
 * code box, a countdown, a pulsing waiting indicator, three numbered steps and a QR code built
 * from the panel URL and the code. ExpiracionCodigo keeps its own per-second counter keyed on the
 * expiry string, so a new expiry string restarts both the parsing and the ticking loop.
 */
package com.zennerex.tv.ui.pairing

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Border
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text
import com.zennerex.tv.BuildConfig
import com.zennerex.tv.R
import com.zennerex.tv.ui.common.QrCode
import com.zennerex.tv.ui.common.VersionBadge
import com.zennerex.tv.ui.theme.LediaBlack
import com.zennerex.tv.ui.theme.LediaCyan
import com.zennerex.tv.ui.theme.LediaWhite
import java.time.Instant
import kotlinx.coroutines.delay

@Composable
fun PairingScreen(viewModel: PairingViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so iniciar runs once each time the screen enters composition, not on every
    // recomposition; if the screen leaves composition and comes back, it runs again.
    LaunchedEffect(Unit) { viewModel.iniciar() }

    Surface(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 64.dp, vertical = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = stringResource(R.string.pairing_title),
                    style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Normal),
                    color = LediaWhite,
                )

                // Binding the state to s lets the branches smart-cast to read codigo and expiraEn;
                // every state other than Showing or Error falls through to the loading text.
                when (val s = state) {
                    is PairingUiState.Showing -> CodigoConPasos(codigo = s.codigo, expiraEn = s.expiraEn)
                    is PairingUiState.Error -> Text(
                        text = stringResource(R.string.pairing_error),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.padding(top = 32.dp),
                    )
                    else -> Text(
                        text = stringResource(R.string.player_loading),
                        style = MaterialTheme.typography.bodyLarge,
                        color = LediaWhite,
                        modifier = Modifier.padding(top = 32.dp),
                    )
                }
            }
            // Drawn as a sibling of the Column inside the Box, so it sits in the bottom-end corner
            // over the centred content and does not move it.
            VersionBadge(modifier = Modifier.align(Alignment.BottomEnd).padding(24.dp))
        }
    }
}

/**
 * Vista emparejar: código grande + tiempo de expiración + "esperando vinculación"
 * en el lado izquierdo; los 3 pasos para vincular y un QR (URL de vinculación con
 * el código) en el derecho.
 */
@Composable
private fun CodigoConPasos(codigo: String, expiraEn: String) {
    Row(
        modifier = Modifier.padding(top = 40.dp),
        horizontalArrangement = Arrangement.spacedBy(64.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Izquierda: código grande + expiración + esperando vinculación.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CodigoBox(codigo)
            ExpiracionCodigo(expiraEn)
            EsperandoVinculacion()
        }

        // Derecha: pasos para vincular + QR con el código.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Each step number is passed explicitly and paired with its own string resource, so
            // adding a step means adding both a call and a resource.
            Paso(1, stringResource(R.string.pairing_step_1))
            Paso(2, stringResource(R.string.pairing_step_2))
            Paso(3, stringResource(R.string.pairing_step_3))
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The QR payload is plain string interpolation: with PANEL_URL set to P and the
                // code AB12, it encodes "P/dispositivos?vincular=AB12".
                QrCode(
                    data = "${BuildConfig.PANEL_URL}/dispositivos?vincular=$codigo",
                    modifier = Modifier.size(140.dp),
                )
                Text(
                    text = stringResource(R.string.pairing_qr_hint),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LediaWhite.copy(alpha = 0.7f),
                )
            }
        }
    }
}

/** Caja del código de vinculación: borde cyan + dígitos grandes monoespaciados. */
@Composable
private fun CodigoBox(codigo: String) {
    // The box has a fixed 420 by 140 dp size, and the clip rounds its content to match the
    // border's 16 dp corners.
    Surface(
        modifier = Modifier
            .size(width = 420.dp, height = 140.dp)
            .clip(RoundedCornerShape(16.dp)),
        colors = SurfaceDefaults.colors(),
        border = Border(border = BorderStroke(2.dp, LediaCyan)),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Siempre una sola línea: sin salto entre cifras aunque vengan
            // agrupadas o el tamaño varíe.
            Text(
                text = codigo,
                fontSize = 60.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 10.sp,
                color = LediaCyan,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/**
 * Contador de expiración M:SS. Si la fecha no se puede leer no muestra nada.
 */
@Composable
private fun ExpiracionCodigo(expiraEn: String) {
    // Instant.parse expects an ISO-8601 instant. If parsing throws, runCatching turns the failure
    // into null and the elvis returns early, so the composable draws nothing. The remember key
    // means each distinct string is parsed only once.
    val expira = remember(expiraEn) { runCatching { Instant.parse(expiraEn) }.getOrNull() } ?: return
    val restanteSeg = remember(expiraEn) {
        // The seconds left are computed at first composition and clamped at zero, so an expiry
        // already in the past shows 0:00 at once.
        mutableLongStateOf((expira.epochSecond - Instant.now().epochSecond).coerceAtLeast(0L))
    }
    LaunchedEffect(expiraEn) {
        // Each tick recomputes the value from the wall clock instead of decrementing it, so late
        // wake-ups from delay do not build up drift. The loop ends when zero is reached and never
        // starts if the counter begins at zero. Because the effect is keyed on expiraEn, a new
        // value cancels the old loop and starts a fresh one.
        while (restanteSeg.longValue > 0) {
            delay(1_000)
            restanteSeg.longValue = (expira.epochSecond - Instant.now().epochSecond).coerceAtLeast(0L)
        }
    }
    // Worked example: 125 seconds left gives 2 minutes and 5 seconds, and %02d pads the seconds to
    // "2:05"; minutes are not padded, so 600 seconds gives "10:00".
    val minutos = restanteSeg.longValue / 60
    val segundos = restanteSeg.longValue % 60
    // String.format without a locale uses the default locale to format the numbers.
    val tiempo = String.format("%d:%02d", minutos, segundos)
    // The formatted time is passed as the format argument of the pairing_code_expires string
    // resource.
    Text(
        text = stringResource(R.string.pairing_code_expires, tiempo),
        style = MaterialTheme.typography.bodyMedium,
        color = LediaWhite.copy(alpha = 0.7f),
        textAlign = TextAlign.Center,
    )
}

/** Punto pulsando + "Esperando vinculación". */
@Composable
private fun EsperandoVinculacion() {
    // The transition runs for as long as this composable stays in composition and is thrown away
    // when it leaves.
    val transicion = rememberInfiniteTransition(label = "esperando")
    // The alpha goes linearly from 0.35 to 1 in 900 ms and then reverses, so one full fade-out and
    // fade-in takes 1.8 seconds and the row never becomes fully invisible.
    val alfa by transicion.animateFloat(
        initialValue = 0.35f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "alfaEsperando",
    )
    // Alpha is applied to the whole row, so the dot and the text pulse together.
    Row(
        modifier = Modifier.alpha(alfa),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The size is set before the clip and the background, so the cyan fill is cut to an 8 dp
        // circle.
        Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(LediaCyan))
        Text(
            text = stringResource(R.string.pairing_waiting),
            style = MaterialTheme.typography.bodyMedium,
            color = LediaWhite,
        )
    }
}

/** Número del paso dentro de un círculo cyan + texto a la derecha. */
@Composable
private fun Paso(numero: Int, texto: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(32.dp).clip(CircleShape).background(LediaCyan),
            contentAlignment = Alignment.Center,
        ) {
            // The number is drawn in black on the 32 dp cyan circle and centred by the Box's
            // contentAlignment.
            Text(text = numero.toString(), color = LediaBlack, style = MaterialTheme.typography.labelLarge)
        }
        Text(text = texto, style = MaterialTheme.typography.bodyLarge, color = LediaWhite)
    }
}
