/*
 * Renders one pitcher's detail row for a match result. A stat strip shows strikes, balls, batters
 * faced, strike percentage and WHIP. Below it, a pitch-zone heat panel is built from the match's
 * zone entries, or an empty-state message is shown when no heat model is produced. A preview
 * renders the result screen inside the app theme.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchPitchZoneEntry
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat
import com.brasarex.app.feature.match.domain.usecase.PitchZoneHeatModel
import com.brasarex.app.feature.match.domain.usecase.buildPitchZoneHeatRealOnly
import com.brasarex.app.feature.match.presentation.component.PitchZoneHeatPanel

@Composable
internal fun PitchDetailRow(
    stat: PlayerPitchingStat,
    pitchZones: List<MatchPitchZoneEntry> = emptyList(),
    isMe: Boolean = false,
) {
    // The model is recomputed only when the player id, the strike or ball count, or the zone list
    // changes, so other recompositions reuse the cached result.
    val model = remember(stat.matchPlayerId, stat.strikes, stat.balls, pitchZones) {
        // The builder returns a nullable model, and a null result selects the empty-state text
        // below instead of the panel.
        buildPitchZoneHeatRealOnly(pitchZones, stat.matchPlayerId, stat.strikes, stat.balls)
    }
    // The row's background and value colour switch on isMe, so the current user's row stands out
    // from the neutral rows.
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (isMe) brandSoft else neutral100)
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 10.dp),
    ) {
        Row(Modifier.fillMaxWidth()) {
            // Each label is paired with a display string. Strikes, balls and BF are interpolated
            // (strikes = 12 gives "12"), while strikePct and whip are passed through as they are.
            // Each of the five columns takes weight 1f, so each gets an equal fifth of the width.
            listOf("S" to "${stat.strikes}", "B" to "${stat.balls}", "BF" to "${stat.bf}", "S%" to stat.strikePct, "WHIP" to stat.whip).forEach { (l, v) ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    // maxLines = 1 keeps every label and value on one line, so the five columns
                    // stay aligned.
                    Text(l, fontSize = 9.sp, color = neutral500, fontWeight = FontWeight.Medium, maxLines = 1)
                    Text(v, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = if (isMe) brandDark else neutral700, maxLines = 1)
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        // A null model means nothing can be drawn for this pitcher.
        if (model != null) {
            PitchZoneHeatPanel(model)
        } else {
            Text(
                stringResource(R.string.result_pitch_zone_empty),
                fontSize = 12.sp,
                color = neutral500,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ResultPreview() {
    // The preview shows the screen's first load: an empty state with no-op callbacks.
    SgTheme { ResultScreen(ResultUiState(), onRetry = {}, onBack = {}) }
}
