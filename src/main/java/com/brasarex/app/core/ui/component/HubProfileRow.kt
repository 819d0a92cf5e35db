/*
 * A clickable profile row: the avatar (a spinner over it while busy, the title's initial when
 * there is no picture), then the title and an optional subtitle.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * Unlike HubListItem, onClick is required here, so the whole row is always clickable. avatarBusy
 * only adds an overlay: the avatar is still drawn underneath it.
 */
@Composable
fun HubProfileRow(
    title: String,
    subtitle: String?,
    avatarBitmap: ImageBitmap?,
    avatarBusy: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = sgColorsCurrent
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The centre-aligned Box stacks its children. The spinner is emitted after SgAvatar, so it
        // paints on top of the avatar's centre.
        Box(contentAlignment = Alignment.Center) {
            SgAvatar(name = title, imageBitmap = avatarBitmap)
            if (avatarBusy) {
                // No progress value is passed, so the spinner is indeterminate. It is 24dp with a
                // 2dp stroke in the palette's onBrand colour.
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = c.onBrand, strokeWidth = 2.dp)
            }
        }
        // weight(1f) lets the title column take the width left after the avatar and the 12dp gap.
        Column(Modifier.weight(1f)) {
            Text(title, color = c.neutral900, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // With a null subtitle only the title line is drawn.
            if (subtitle != null) {
                Text(subtitle, color = c.neutral500, fontSize = 12.sp)
            }
        }
    }
}
