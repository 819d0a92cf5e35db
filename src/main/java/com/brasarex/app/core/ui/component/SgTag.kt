/*
 * A small rounded chip with one line of text, coloured from the palette by its SgTagStyle.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brasarex.app.core.ui.theme.sgColorsCurrent

@Composable
fun SgTag(
    text: String,
    style: SgTagStyle = SgTagStyle.Default,
    modifier: Modifier = Modifier,
) {
    val c = sgColorsCurrent
    val (container, content) = when (style) {
        SgTagStyle.Default -> c.brandSoft to c.brandDark
        SgTagStyle.Live -> c.brand to c.onBrand
        SgTagStyle.Muted -> c.bgTag to c.neutral500
    }
    SgBadge(text = text, containerColor = container, contentColor = content, modifier = modifier)
}
