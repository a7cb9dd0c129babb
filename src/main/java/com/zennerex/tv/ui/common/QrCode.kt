/*
 * Turns a string into a QR code with ZXing and shows it as a Compose image on a rounded white
 * tile. The bitmap is built inside remember, so recompositions reuse it until the data or the size
 * changes.
 */
package com.zennerex.tv.ui.common

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Renderiza un string como QR nítido en Compose.
 * Generación local con ZXing core — sin dependencia de red para pintarlo.
 */
@Composable
fun QrCode(data: String, modifier: Modifier = Modifier, sizePx: Int = 512) {
    val bitmap = remember(data, sizePx) {
        // Medium error correction. A margin of one module keeps a thin quiet zone, and the 12.dp
        // padding adds more white around it.
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 1,
        )
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        // The bitmap takes the matrix's own width and height, not sizePx, so it always matches
        // what the encoder returned.
        val bmp = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                // Each set module becomes a black pixel and the rest become white. At the default
                // 512 size, one rebuild makes 262,144 setPixel calls.
                bmp.setPixel(x, y, if (matrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE)
            }
        }
        bmp
    }
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(12.dp),
        contentScale = ContentScale.Fit,
    )
}
