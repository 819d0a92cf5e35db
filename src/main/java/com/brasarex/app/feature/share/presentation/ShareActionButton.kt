/*
 * The share icon that stats screens put in their top bar's actions.
 */
package com.brasarex.app.feature.share.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R

/**
 * Stateless: the caller decides whether the button is enabled and what a tap does.
 */
@Composable
fun ShareActionButton(
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When enabled is false, IconButton ignores taps and draws the icon dimmed.
    IconButton(onClick = onClick, enabled = enabled, modifier = modifier) {
        // The share_action string is the only label screen readers get, since the button shows no
        // text.
        Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.share_action))
    }
}
