/*
 * A rounded card surface in the palette's card colour whose children stack in a padded column.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * elevation is applied only as shadowElevation, so it casts a shadow without changing the card's
 * colour. fillMaxWidth is added after the caller's modifier.
 */
@Composable
fun SgCard(
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    radius: Dp = 12.dp,
    elevation: Dp = 1.dp,
    backgroundColor: Color = sgColorsCurrent.bgCard,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(radius),
        color = backgroundColor,
        shadowElevation = elevation,
    ) {
        // The padding sits inside the Surface, so the fill and shadow reach the card's edges while
        // the children are inset. Because the children get a ColumnScope, they can use weight and
        // align.
        Column(Modifier.padding(padding), content = content)
    }
}
