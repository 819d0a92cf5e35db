/*
 * Renders the F & C outs picker: a local selection seeded from currentOuts, three equal-width tap
 * targets that write to it, and a confirm bar that hands the chosen count to onConfirm only on
 * confirm, never on option taps.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700

/**
 * Simple-scope F & C sheet: picks an outs count (0 to 2) and hands it to
 * [onConfirm]. Options below [currentOuts] are disabled.
 */
@Composable
fun FcSimpleSheetContent(
    currentOuts: Int,
    enabled: Boolean,
    onConfirm: (Int) -> Unit,
) {
    // Keying remember on currentOuts resets the selection whenever the caller's outs change;
    // coerceIn clamps the seed, so currentOuts 5 starts at 2 and -1 starts at 0.
    var sel by remember(currentOuts) { mutableIntStateOf(currentOuts.coerceIn(0, 2)) }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            stringResource(R.string.live_fc_simple_title),
            color = neutral700,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            stringResource(R.string.live_fc_simple_sub),
            color = neutral500,
            fontSize = 12.sp,
        )
        // Top alignment keeps the three boxes level even if a label wraps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // With currentOuts = 1, option 0 is greyed and untappable, 1 starts selected, and 2
            // can be tapped to move the selection.
            listOf(0, 1, 2).forEach { outs ->
                val selected = sel == outs
                // Options below the current outs can't be picked.
                val ok = outs >= currentOuts
                // Clip comes before background and clickable so both the fill and the ripple
                // follow the rounded corners; a 0.dp border is Compose's hairline width, so
                // unselected boxes still get a thin neutral200 outline.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (selected) brandSoft else neutral100)
                        .border(
                            width = if (selected) 1.5.dp else 0.dp,
                            color = if (selected) brand else neutral200,
                            shape = RoundedCornerShape(10.dp),
                        )
                        .clickable(enabled = ok) { sel = outs },
                    contentAlignment = Alignment.Center,
                ) {
                    // The label is a format string filled with the outs number; only its colour
                    // shows whether the option is pickable.
                    Text(
                        stringResource(R.string.live_fc_outs_option, outs),
                        color = if (ok) neutral700 else neutral500,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
        // The lambda reads sel at click time, so the latest tapped option is what onConfirm
        // receives.
        ConfirmBar(stringResource(R.string.live_fc_confirm), enabled) { onConfirm(sel) }
    }
}
