/*
 * A 40dp button with caller-chosen colours and content; brand fill by default.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * Colours default to brand and onBrand, and callers can override both. content runs in RowScope,
 * so an icon and text can sit side by side.
 */
@Composable
fun SgButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = sgColorsCurrent.brand,
    contentColor: Color = sgColorsCurrent.onBrand,
    content: @Composable RowScope.() -> Unit,
) {
    // When disabled, the fill fades to 45% alpha while the content colour stays at full strength.
    // A brand button, for example, becomes a paler brand rather than switching to Material's grey.
    Button(
        onClick = onClick,
        modifier = modifier.height(40.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.45f),
            disabledContentColor = contentColor,
        ),
        content = content,
    )
}
