/*
 * Renders a scorecard list in Compose from pairs of a match event and its scorecard mark, or a
 * centered placeholder when there are none. Each pair becomes a tinted, rounded row with the
 * mark's diamond cell on the left and two lines of text on the right: the inning half and batter,
 * then the batting team and a dot-separated summary of the play. The batting team comes from the
 * event's half through offenseSideFromHalf, and the inning label from string resources.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.presentation.offenseSideFromHalf

@Composable
internal fun ScorecardEventsList(
    list: List<Pair<MatchEvent, ScorecardMark>>,
    homeName: String,
    awayName: String,
) {
    // With empty input only the placeholder is drawn; the early return means the Column below is
    // never emitted.
    if (list.isEmpty()) {
        Text(
            text = stringResource(R.string.stats_scorecard_no_events),
            color = neutral500,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
        )
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        list.forEach { (event, mark) ->
            val inningLabel = if (event.half.equals("BOTTOM", ignoreCase = true)) {
                stringResource(R.string.stats_scorecard_bottom, event.inning)
            } else {
                stringResource(R.string.stats_scorecard_top, event.inning)
            }
            val offense = offenseSideFromHalf(event.half)
            // Only an exact "HOME" result maps to homeName; any other result from
            // offenseSideFromHalf names the away team.
            val offenseTeamName = if (offense == "HOME") homeName else awayName

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF3FAF6))
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ScorecardCell(
                    mark = mark,
                    width = 70.dp,
                    height = 56.dp,
                )

                // weight(1f) gives this text column the row width left over after the fixed-size
                // cell and the spacing.
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.weight(1f),
                ) {
                    // A null batter name shows as an em dash.
                    Text(
                        text = "$inningLabel · ${event.batterName ?: "—"}",
                        color = neutral700,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = buildString {
                            append(offenseTeamName)
                            append(" · ")
                            // A blank display label falls back to the mark's code.
                            append(event.displayLabel.ifBlank { mark.code })
                            // The field and pitch segments are added only when present, so a
                            // missing one leaves no stray separator; for example, pitches B, S and
                            // F join with no spacing into BSF, giving "Team · label · field ·
                            // BSF".
                            mark.field?.let { f ->
                                append(" · ")
                                append(f)
                            }
                            if (mark.pitchSeq.isNotEmpty()) {
                                append(" · ")
                                append(mark.pitchSeq.joinToString(""))
                            }
                        },
                        color = neutral500,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }
            }
        }
    }
}
