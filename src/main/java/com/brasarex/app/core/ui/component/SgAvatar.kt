/*
 * Draws a sized, clipped, tone-colored avatar tile that shows a bitmap if one is given, otherwise
 * the name's first grapheme, otherwise a camera icon. SgTeamLogoAvatar loads a logo URL into a
 * bitmap and passes it to SgAvatar, and SgAvatarRoundedRect can be passed in place of the default
 * circle.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.common.GraphemeText
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.white

/**
 * The Box clips to the shape and paints the tone color, so that color shows around the initial or
 * icon and behind any transparent image pixels.
 */
@Composable
fun SgAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 52.dp,
    tone: SgAvatarTone = SgAvatarTone.Home,
    imageBitmap: ImageBitmap? = null,
    showInitial: Boolean = true,
    shape: Shape = CircleShape,
) {
    // Exhaustive over SgAvatarTone, so adding a tone requires a new branch here.
    val backgroundColor = when (tone) {
        SgAvatarTone.Home -> brand
        SgAvatarTone.Away -> accentRed
    }
    // An empty result from GraphemeText.first becomes "?", so the initial branch never renders
    // empty text.
    val firstLetter = GraphemeText.first(name).ifEmpty { "?" }
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        when {
            // A bitmap takes priority over showInitial; ContentScale.Crop fills the whole tile and
            // crops the overflow, and the extra clip keeps the corners inside the shape.
            imageBitmap != null -> {
                Image(
                    bitmap = imageBitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .size(size)
                        .clip(shape),
                    contentScale = ContentScale.Crop
                )
            }
            // Font size scales with the tile: 52.dp gives 18.2sp and 36.dp gives 12.6sp.
            showInitial -> {
                Text(
                    text = firstLetter,
                    color = white,
                    fontSize = (size.value * 0.35f).sp,
                    fontWeight = FontWeight.Bold
                )
            }
            else -> {
                // Reached only when there is no bitmap and showInitial is false; at the default
                // 52.dp the icon is about 21.8dp wide.
                Icon(
                    painterResource(R.drawable.ic_avatar_cam),
                    contentDescription = null,
                    modifier = Modifier.size(size * 0.42f),
                    tint = white
                )
            }
        }
    }
}

@Composable
fun SgTeamLogoAvatar(
    name: String,
    logoUrl: String?,
    modifier: Modifier = Modifier,
    size: Dp = 36.dp,
    tone: SgAvatarTone = SgAvatarTone.Home,
) {
    // showInitial is fixed to true, so whenever rememberCoilImageBitmap returns null for the logo,
    // the name's initial appears instead of the camera icon.
    SgAvatar(
        name = name,
        modifier = modifier,
        size = size,
        tone = tone,
        imageBitmap = rememberCoilImageBitmap(logoUrl),
        showInitial = true
    )
}

// Rounded-rectangle alternative to the default circular avatar shape.
val SgAvatarRoundedRect = RoundedCornerShape(8.dp)
