/*
 * A masked password field: SgTextField with isPassword set.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Only value, the change handler, label and modifier are exposed. Placeholder, leading icon and
 * enabled keep SgTextField's defaults.
 */
@Composable
fun SgPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    SgTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        isPassword = true,
    )
}
