/*
 * A centred, muted line of text for a list or page that has nothing to show.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

@Composable
fun EmptyView(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text = text, color = sgColorsCurrent.neutral500, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}
