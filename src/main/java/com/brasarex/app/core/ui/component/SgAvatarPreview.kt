/*
 * Shows an avatar enlarged in a full-screen dialog, with an optional centered caption below it.
 * Both public overloads pass a slot lambda to one private scaffold, and that lambda receives the
 * content description. The bitmap overload draws at once, while the URL overload draws only after
 * its bitmap is non-null. The scaffold owns the dialog, backdrop and dismissal, so every close
 * goes through the caller's onDismiss.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.white

/**
 * Share of the available width the image takes; on a 400dp-wide window the image is 288dp wide
 * and, being square, 288dp tall.
 */
private const val ImageWidthFraction = 0.72f
/**
 * Opacity of the black backdrop, so 15% of the screen behind it shows through.
 */
private const val ScrimAlpha = 0.85f

/**
 * Vertical space between image and caption, added only when a caption is drawn.
 */
private val CaptionGap = 12.dp

/**
 * Фулскрин-превью уже загруженной аватарки над тёмным скримом. Тап в любое место скрима закрывает диалог.
 * Используем для [ImageBitmap]
 */
@Composable
fun SgAvatarPreviewDialog(
    imageBitmap: ImageBitmap,
    onDismiss: () -> Unit,
    caption: String? = null,
    contentDescription: String = stringResource(R.string.me_avatar_preview),
) {
    SgAvatarPreviewScaffold(
        onDismiss = onDismiss,
        caption = caption,
        contentDescription = contentDescription,
        image = { description ->
            PreviewImage(bitmap = imageBitmap, contentDescription = description)
        },
    )
}

/**
 * Загружает [imageUrl] через Coil и показывает превью, когда картинка готова.
 */
@Composable
fun SgAvatarPreviewDialog(
    imageUrl: String,
    onDismiss: () -> Unit,
    caption: String? = null,
    contentDescription: String = stringResource(R.string.me_avatar_preview),
) {
    // The slot below reads this value on each recomposition, so the image appears once a bitmap
    // arrives.
    val bitmap = rememberCoilImageBitmap(imageUrl)
    SgAvatarPreviewScaffold(
        onDismiss = onDismiss,
        caption = caption,
        contentDescription = contentDescription,
        image = { description ->
            if (bitmap != null) {
                // While bitmap is null the slot draws nothing, leaving only the backdrop and any
                // caption.
                PreviewImage(bitmap = bitmap, contentDescription = description)
            }
        },
    )
}

@Composable
private fun SgAvatarPreviewScaffold(
    onDismiss: () -> Unit,
    caption: String?,
    contentDescription: String,
    image: @Composable (contentDescription: String) -> Unit,
) {
    // Turning off the platform default width lets the content fill the whole window, and
    // decorFitsSystemWindows false lets it extend under the system bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // The backdrop is the only clickable element and the image and caption have no handlers,
        // so a tap on them also dismisses. A null indication removes the ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = ScrimAlpha))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CaptionGap),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The slot receives the description as a parameter, so both overloads share the
                // same default string resource.
                image(contentDescription)
                // Null or blank captions are skipped, so no empty Text and no extra gap appears.
                if (!caption.isNullOrBlank()) {
                    Text(
                        text = caption,
                        style = MaterialTheme.typography.bodyMedium,
                        color = white,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Composable
private fun PreviewImage(
    bitmap: ImageBitmap,
    contentDescription: String,
) {
    // Crop fills the square before clipping it to a circle, so non-square bitmaps lose their edges
    // instead of being letterboxed.
    Image(
        bitmap = bitmap,
        contentDescription = contentDescription,
        modifier = Modifier
            .fillMaxWidth(ImageWidthFraction)
            .aspectRatio(1f)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}
