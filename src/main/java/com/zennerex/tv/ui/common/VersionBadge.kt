/*
 * Shows the app version as a small label, prefixed with "v", on a translucent black pill, so it
 * stays legible without hiding what lies beneath.
 */
package com.zennerex.tv.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.zennerex.tv.core.AppInfo
import com.zennerex.tv.ui.theme.LediaWhite

/** Leyenda de versión del APK. Semitransparente para no tapar el contenido. */
@Composable
fun VersionBadge(modifier: Modifier = Modifier, alpha: Float = 0.55f) {
    // The prefix is added here, so a versionLabel of "1.2" would read "v1.2".
    val label = "v${AppInfo.versionLabel}"
    // alpha fades only the text colour. The background keeps its fixed 0.35 black whatever alpha
    // is passed.
    Text(
        text = label,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color.Black.copy(alpha = 0.35f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = LediaWhite.copy(alpha = alpha),
        fontSize = 12.sp,
        style = MaterialTheme.typography.labelSmall,
    )
}
