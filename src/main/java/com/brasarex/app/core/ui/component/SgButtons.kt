package com.brasarex.app.core.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/** Primary CTA – 40dp, brand fill. */
@Composable
fun SgPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
) {
    // Reads the theme palette once, so the container, label and spinner colors below all come from
    // the same set.
    val c = sgColorsCurrent
    // The button is disabled while loading, so taps are ignored during work. Disabled state keeps
    // onBrand content on a 45% alpha brand fill, so the spinner stays visible. Elevation is zero
    // whether resting or pressed.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(40.dp),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = c.brand,
            contentColor = c.onBrand,
            disabledContainerColor = c.brand.copy(alpha = 0.45f),
            disabledContentColor = c.onBrand,
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
    ) {
        // Loading swaps the label for an 18dp spinner. fillMaxWidth and the fixed 40dp height keep
        // the button the same size when the content changes.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = c.onBrand,
                strokeWidth = 2.dp,
            )
        } else {
            // The label color is set explicitly to onBrand, the same as the button's contentColor.
            Text(
                text,
                color = c.onBrand,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/** Secondary neutral CTA – 40dp, card fill, dark text. */
@Composable
fun SgSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    fillMaxWidth: Boolean = true,
) {
    // This button has no loading state, so enabled alone controls whether clicks are accepted.
    val c = sgColorsCurrent
    // With fillMaxWidth false, the height stays 40dp but the width wraps the label, and horizontal
    // padding drops from 24dp to 12dp. It rests at 1dp elevation and flattens to 0dp when pressed.
    Button(
        onClick = onClick,
        modifier = if (fillMaxWidth) modifier.fillMaxWidth().height(40.dp) else modifier.height(40.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = c.bgCard,
            contentColor = c.neutral900,
            disabledContainerColor = c.bgCard.copy(alpha = 0.55f),
            disabledContentColor = c.neutral500,
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 1.dp, pressedElevation = 0.dp),
        contentPadding = PaddingValues(horizontal = if (fillMaxWidth) 24.dp else 12.dp, vertical = 0.dp),
    ) {
        // The text color follows enabled, matching disabledContentColor. maxLines = 1 keeps a long
        // label on a single line inside the fixed 40dp height.
        Text(
            text,
            color = if (enabled) c.neutral900 else c.neutral500,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/** Outlined neutral CTA – 40dp, 1dp border. */
@Composable
fun SgOutlineButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Same palette read as the other buttons, used here for the label and the border.
    val c = sgColorsCurrent
    // The 1dp neutral200 border is the same whether enabled or not, so only the label color
    // signals the disabled state.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(40.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = c.neutral900,
            disabledContentColor = c.neutral500,
        ),
        border = BorderStroke(1.dp, c.neutral200),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
    ) {
        // The label color is chosen from enabled, mirroring the content colors given to
        // outlinedButtonColors.
        Text(
            text,
            color = if (enabled) c.neutral900 else c.neutral500,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
