/*
 * Placeholder rows shown while a list loads: a few rounded blocks in the palette's tag colour.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * Always draws four blocks, whatever the size of the list it stands in for. The blocks are static,
 * with no shimmer or animation.
 */
@Composable
fun SgListSkeleton(modifier: Modifier = Modifier) {
    val color = sgColorsCurrent.bgTag
    // 16dp outer padding plus 12dp gaps gives 4×72 + 3×12 + 2×16 = 356dp of total height.
    Column(modifier = modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        repeat(4) {
            // The Box has no content, so only its modifiers set its size and look.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .background(color, RoundedCornerShape(12.dp)),
            )
        }
    }
}
