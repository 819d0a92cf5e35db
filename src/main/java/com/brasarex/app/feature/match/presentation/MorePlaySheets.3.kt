/*
 * Renders the bunt-outcome picker as a composable grid of six option buttons, three per row, each
 * calling back to the caller. The double-play option is controlled by dpEnabled, and the caller's
 * enabled flag turns off clicks across the whole grid. An option that is disabled by itself still
 * takes taps, and a tap writes its hint into local state. When that state is non-blank, it shows
 * as a small text line under the grid.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700

// One bunt option. Only the double-play entry passes a disabledHint, so it is the only option
// that can fill the hint line.
internal data class BuntOpt(
    val label: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val disabledHint: String? = null,
)

// Content of the bunt options sheet: a grid of option buttons, three per row,
// with a hint line beneath for disabled options that were tapped.
@Composable
fun BuntProSheetContent(
    dpEnabled: Boolean,
    dpHint: String?,
    enabled: Boolean,
    onSac: () -> Unit,
    onOut: () -> Unit,
    onHit: () -> Unit,
    onFc: () -> Unit,
    onError: () -> Unit,
    onDp: () -> Unit,
) {
    // Starts empty, so no hint line shows until a disabled option is tapped.
    var hint by remember { mutableStateOf("") }
    val sh = RoundedCornerShape(12.dp)

    // The first five options are always enabled, and only the double-play option follows
    // dpEnabled.
    val opts = listOf(
        BuntOpt(stringResource(R.string.live_bunt_sac), true, onSac),
        BuntOpt(stringResource(R.string.live_bunt_out), true, onOut),
        BuntOpt(stringResource(R.string.live_bunt_hit), true, onHit),
        BuntOpt(stringResource(R.string.live_bunt_fc), true, onFc),
        BuntOpt(stringResource(R.string.live_bunt_error), true, onError),
        BuntOpt(stringResource(R.string.live_bunt_dp), dpEnabled, onDp, dpHint),
    )
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(R.string.live_bunt_sub),
            color = neutral500,
            fontSize = 12.sp,
        )
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // chunked(3) splits the six options into two full rows: sac/out/hit, then fc/error/dp.
            for (rowOpts in opts.chunked(3)) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    for (o in rowOpts) {
                        // An option is dimmed when either its own flag or the sheet-wide flag is
                        // off. For example, with enabled=true and dpEnabled=false, only double
                        // play is dimmed, and it still responds to taps.
                        val dis = !(o.enabled && enabled)
                        // A disabled option stays tappable so it can explain why it is disabled.
                        val click = remember(o) {
                            {
                                // A null hint becomes the empty string, which keeps the hint line
                                // hidden.
                                if (o.enabled) o.onClick() else hint = o.disabledHint ?: ""
                            }
                        }
                        // Clickability depends only on the sheet-wide flag. With enabled=false, no
                        // option reacts, not even to show its hint.
                        Box(
                            Modifier
                                .weight(1f)
                                .height(36.dp)
                                .clip(sh)
                                .background(if (dis) neutral100.copy(alpha = 0.55f) else neutral100)
                                .clickable(
                                    enabled = enabled,
                                    onClick = click,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                o.label,
                                color = if (dis) neutral500 else neutral700,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    // Pads a short row with weighted spacers so each button keeps a third of the
                    // width. With six options both rows are full, so this adds nothing.
                    repeat(3 - rowOpts.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
        // isNotBlank also hides a hint made only of whitespace.
        if (hint.isNotBlank()) {
            Text(
                hint,
                color = neutral500,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.sp,
            )
        }
    }
}
