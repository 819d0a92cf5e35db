/*
 * Renders shared pieces for stats share cards: a logo slot and an outlined score number. The logo
 * slot shows a bitmap cropped, enlarged and clipped to its box, dimmed and desaturated in the
 * night palette, or a lettered placeholder tile when no bitmap exists. The score draws the same
 * text twice, a white stroke layer under a filled layer, to get an outline.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.LocalSgColors
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.core.ui.theme.White

// Обесцвечивает логотип в ночной теме.
private val StatsNightLogoGrayscaleFilter: ColorFilter =
    ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })

@Composable
internal fun StatsLogoSlot(
    name: String,
    bitmap: ImageBitmap?,
    placeholderColor: Color,
    modifier: Modifier = Modifier
) {
    val sgColors = LocalSgColors.current
    // Night mode is detected only by equality with SgColors.Night; any other palette renders the
    // logo at full color and opacity.
    val isNight = sgColors == SgColors.Night
    Box(
        modifier = modifier
            .clip(RectangleShape)
            .background(Neutral100),
        contentAlignment = Alignment.Center
    ) {
        if (bitmap != null) {
            // Слегка увеличиваем, а в ночной теме приглушаем и обесцвечиваем логотип.
            val nightSlotAlpha = if (isNight) 0.45f else 1f
            // The shared top-level filter means no new ColorMatrix is built on each recomposition.
            val logoFilter: ColorFilter? = if (isNight) StatsNightLogoGrayscaleFilter else null
            Image(
                bitmap = bitmap,
                contentDescription = name,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The 1.5 scale acts around the layer centre after Crop has filled the
                        // box, and the outer clip cuts the overflow, so a 100px slot shows about
                        // the central 67px of the cropped image.
                        scaleX = 1.5f
                        scaleY = 1.5f
                        // At 0.45 alpha the Neutral100 slot background shows through the logo.
                        alpha = nightSlotAlpha
                    },
                contentScale = ContentScale.Crop,
                colorFilter = logoFilter
            )
        } else {
            // Leading whitespace is trimmed before taking the first character, with case kept: "
            // acme" gives "a", while an empty or blank name gives "?".
            val letter = name.trim().firstOrNull()?.toString().orEmpty().ifEmpty { "?" }
            // The tile stays 56dp whatever the slot size and sits centred in it.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(placeholderColor),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = letter,
                    color = White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

// ─── Score показывается с белой обводкой ──────────────────────────
@Composable
internal fun StatsOutlinedScore(
    score: Int,
    color: Color,
    modifier: Modifier = Modifier
) {
    // The width is converted from dp so the outline keeps the same visual thickness across screen
    // densities; the stroke is centred on the glyph edges.
    val strokeWidthPx = with(LocalDensity.current) { 3.dp.toPx() }
    val text = score.toString()
    // Box draws its children in order, so the white stroke goes underneath. Both texts share size,
    // weight and line height so their glyphs line up; changing one alone would shift the outline.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Слой обводки (рисуется под основным)
        Text(
            text = text,
            color = White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp,
            style = TextStyle(
                drawStyle = Stroke(
                    width = strokeWidthPx,
                    miter = 1f,
                    join = StrokeJoin.Round
                )
            )
        )
        // Основной цвет
        Text(
            text = text,
            color = color,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp
        )
    }
}
