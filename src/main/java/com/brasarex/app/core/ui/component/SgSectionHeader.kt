/*
 * A section title above a card, with an optional muted line under it.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * The 4dp horizontal inset keeps the title slightly in from the card edge below it.
 */
@Composable
fun SgSectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    val c = sgColorsCurrent
    // The 2dp spacing only matters when a subtitle is present. Without one, the column holds just
    // the title.
    Column(modifier = modifier.padding(horizontal = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, color = c.neutral900, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        if (subtitle != null) {
            Text(subtitle, color = c.neutral500, fontSize = 12.sp)
        }
    }
}
