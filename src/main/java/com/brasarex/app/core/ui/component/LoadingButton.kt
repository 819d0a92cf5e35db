/*
 * Forwards every argument unchanged to SgPrimaryButton and adds no behavior of its own; enabled
 * defaults to true and loading is passed through as given.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LoadingButton(
    text: String,
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    SgPrimaryButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        loading = loading,
        enabled = enabled
    )
}
