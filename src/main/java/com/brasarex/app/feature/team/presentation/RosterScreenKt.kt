/*
 * Two private composables draw the compact inputs of a roster editing screen: a labelled
 * single-line text field and a selectable chip. Both take their colors from sgColorsCurrent and
 * their sizes from the file-level dp constants, so changing a constant resizes every instance.
 * Neither keeps its own value or selection. The caller passes the current state in, receives
 * changes through onValueChange or onClick, and recomposes with the new state.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * The field's vertical padding is zero, so this height alone sets the input box, and the
 * decoration box centers the text vertically inside it.
 */
private val EditFieldHeight = 48.dp

private val EditFieldRadius = 8.dp

private val EditFieldStroke = 1.dp

private val EditLabelGap = 4.dp

private val EditFieldPaddingH = 12.dp

private val RosterChipHeight = 32.dp

private val RosterChipRadius = 8.dp

private val RosterChipStroke = 1.dp

private val RosterChipPaddingH = 12.dp

/**
 * Shows value exactly as given and reports edits through onValueChange. It stores no text itself,
 * so if the caller does not keep the new value, typing appears to do nothing.
 */
@Composable
private fun CompactRosterField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    val colors = sgColorsCurrent
    // Remembered so the same source survives recomposition. BasicTextField below emits its focus
    // events into it, which is what the focus state on the next line reads.
    val interaction = remember { MutableInteractionSource() }
    val focused = interaction.collectIsFocusedAsState().value
    // Focus changes only the border. For example, tapping the field switches the stroke from
    // neutral300 to brand until focus moves away.
    val borderColor = if (focused) colors.brand else colors.neutral300
    Column(modifier = modifier) {
        Text(
            text = label,
            color = colors.neutral500,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
        Spacer(modifier = Modifier.height(EditLabelGap))
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            modifier = Modifier
                .fillMaxWidth()
                .height(EditFieldHeight)
                .border(EditFieldStroke, borderColor, RoundedCornerShape(EditFieldRadius))
                .padding(horizontal = EditFieldPaddingH, vertical = 0.dp),
            textStyle = TextStyle(
                color = if (enabled) colors.neutral900 else colors.neutral500,
                fontSize = 14.sp,
            ),
            keyboardOptions = keyboardOptions,
            singleLine = true,
            cursorBrush = SolidColor(colors.brand),
            interactionSource = interaction,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The inner text field must be called here, or no editable text is drawn
                    // inside the box.
                    innerTextField()
                }
            },
        )
    }
}

/**
 * The chip's look follows three states, checked in order: disabled, then selected, then default.
 */
@Composable
private fun RosterSelectChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = sgColorsCurrent
    val radius = RosterChipRadius
    val shape = RoundedCornerShape(radius)
    // Disabled is checked first, so a chip with enabled false and selected true gets a neutral200
    // border, not selectedBorder.
    val borderColor = when {
        !enabled -> colors.neutral200
        selected -> colors.selectedBorder
        else -> colors.neutral300
    }
    // Only selection changes the fill; disabled and unselected chips both use bgCard.
    val background = when {
        !enabled -> colors.bgCard
        selected -> colors.selectedBg
        else -> colors.bgCard
    }
    val foreground = when {
        !enabled -> colors.neutral400
        selected -> colors.brand
        else -> colors.neutral700
    }
    // Clip comes before background and clickable, so both the fill and the click ripple stay
    // inside the rounded corners.
    Box(
        modifier = modifier
            .height(RosterChipHeight)
            .clip(shape)
            .background(background)
            .border(RosterChipStroke, borderColor, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = RosterChipPaddingH, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The font weight depends only on selected, so a disabled chip that is also selected still
        // shows SemiBold text. maxLines keeps long labels on one line inside the fixed chip
        // height.
        Text(
            text = label,
            color = foreground,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}
