/*
 * Shows a modal bottom sheet offering three share actions for a match result, each drawn as a
 * round icon tile above a label. ResultShareSheet checks once whether each of the two messaging
 * packages is present. It passes that flag both to ShareTarget, which sets the tile's opacity, and
 * to AppIconCircle, which decides whether to load a launcher icon. The callbacks pass straight
 * through, so the sheet does no sharing itself, and closing it is left to the caller through
 * onDismiss.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.feature.share.presentation.MatchImageShare

/**
 * Bottom share sheet with WeChat, QQ and save targets.
 * Targets whose app is not installed are dimmed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResultShareSheet(
    onDismiss: () -> Unit,
    onWechat: () -> Unit,
    onQq: () -> Unit,
    onSave: () -> Unit,
) {
    val context = LocalContext.current
    // remember has no key, so each install check runs only when the sheet first enters
    // composition. An app installed or removed while the sheet is open is not noticed until it is
    // composed again.
    val hasWechat = remember { MatchImageShare.isInstalled(context, "com.tencent.mm") }
    val hasQq = remember { MatchImageShare.isInstalled(context, "com.tencent.mobileqq") }

    // skipPartiallyExpanded = true opens the sheet straight to its full height, here the single
    // row of targets.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = bgCard,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 28.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // The package name given to AppIconCircle must match the one given to the install
            // check above. Otherwise the icon and the dimming can disagree.
            ShareTarget(
                label = stringResource(R.string.result_share_wechat),
                enabled = hasWechat,
                onClick = onWechat,
                icon = { AppIconCircle("com.tencent.mm", hasWechat) },
            )
            ShareTarget(
                label = stringResource(R.string.result_share_qq),
                enabled = hasQq,
                onClick = onQq,
                icon = { AppIconCircle("com.tencent.mobileqq", hasQq) },
            )
            // Save is always enabled.
            ShareTarget(
                label = stringResource(R.string.result_share_save),
                enabled = true,
                onClick = onSave,
                icon = {
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .clip(CircleShape)
                            .background(neutral200),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Save has no package to query, so a text glyph is drawn on the same 56dp
                        // neutral circle the app tiles use.
                        Text(text = "💾", fontSize = 26.sp)
                    }
                },
            )
        }
    }
}

@Composable
private fun ShareTarget(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    // enabled only picks the alpha, 1 or 0.4. The clickable stays attached either way, so tapping
    // a dimmed target still calls onClick. Because padding comes after clickable, the 8dp side
    // margins fall inside the tap area.
    Column(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.4f)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon slot is drawn first, with the label 8dp below it, centred in 12sp.
        icon()
        Text(
            text = label,
            modifier = Modifier.padding(top = 8.dp),
            color = neutral500,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/** Circular tile showing a package's launcher icon; empty when the package is not installed. */
@Composable
private fun AppIconCircle(packageName: String, installed: Boolean) {
    val context = LocalContext.current
    // Keying on both packageName and installed means a changed flag reloads or clears the bitmap.
    // A recomposition with the same values reuses the cached one.
    val bitmap = remember(packageName, installed) {
        // When the package is absent the lookup is skipped and no bitmap is built.
        if (!installed) return@remember null
        runCatching {
            // getApplicationIcon throws if the package cannot be found. runCatching with getOrNull
            // turns that, or any conversion failure, into null, which leaves the circle empty. The
            // icon is rasterised at 128 by 128 pixels and later scaled into the 56dp tile.
            context.packageManager.getApplicationIcon(packageName)
                .toBitmap(width = 128, height = 128)
                .asImageBitmap()
        }.getOrNull()
    }
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(neutral200),
        contentAlignment = Alignment.Center,
    ) {
        // A null bitmap draws nothing inside the circle. Crop fills the clipped circle, trimming
        // any part of the square icon that falls outside it.
        bitmap?.let {
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
