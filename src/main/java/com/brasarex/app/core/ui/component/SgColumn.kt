/*
 * A column on a rounded block of the given colour, padded on every side by contentPadding.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * color and contentPadding have no defaults, so every caller must set both. Unlike SgCard, there
 * is no shadow and no forced full width.
 */
@Composable
fun SgColumn(
    modifier: Modifier = Modifier,
    color: Color,
    contentPadding: Dp,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    // background comes before padding, so the 8dp rounded fill spans the padded area.
    // contentPadding is the same on all four sides.
    Column(
        modifier = modifier
            .background(color, RoundedCornerShape(8.dp))
            .padding(contentPadding),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}
