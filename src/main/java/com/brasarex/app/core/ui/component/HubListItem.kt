/*
 * A list row: the leading slot, then a primary line and an optional secondary line. The row is
 * clickable only when onClick is given.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * The caller supplies any composable as the leading content. A null onClick attaches no clickable
 * modifier, so the row then has no press feedback and cannot be tapped.
 */
@Composable
fun HubListItem(
    primary: String,
    secondary: String?,
    onClick: (() -> Unit)?,
    leading: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = sgColorsCurrent
    // clickable comes before padding in the chain, so the 10dp of vertical padding is inside the
    // touch target and inside the ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        // weight(1f) gives the text column all the width left after the leading slot and the 12dp
        // gap, so long text wraps there instead of widening the row.
        Column(Modifier.weight(1f)) {
            Text(primary, color = c.neutral900, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            // A null secondary draws nothing and the row stays one line tall, while an empty
            // string still adds an empty Text.
            if (secondary != null) {
                Text(secondary, color = c.neutral500, fontSize = 12.sp)
            }
        }
    }
}
