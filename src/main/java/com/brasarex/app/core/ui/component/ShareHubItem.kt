/*
 * A tappable list row: a title with an optional supporting line, then the trailing slot when one
 * is given, else a chevron unless showChevron is false.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * A non-null trailing always wins over showChevron. The chevron shows only when trailing is null
 * and showChevron is true, and with neither the row ends at the text.
 */
@Composable
fun ShareHubItem(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    supporting: String? = null,
    supportingColor: Color = sgColorsCurrent.neutral500,
    showChevron: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(vertical = 13.dp),
    trailing: (@Composable () -> Unit)? = null,
) {
    val c = sgColorsCurrent
    // clickable comes before padding, so contentPadding lies inside the touch target. The default
    // pads 13dp vertically and adds no horizontal inset.
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) pushes the trailing content or the chevron to the row's end edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = c.neutral900, fontSize = 15.sp)
            if (supporting != null) {
                // supportingColor tints only this line; the title always uses neutral900.
                Text(supporting, color = supportingColor, fontSize = 12.sp)
            }
        }
        if (trailing != null) {
            trailing()
        } else if (showChevron) {
            // The chevron is decorative, so it has no contentDescription.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = c.neutral400)
        }
    }
}
