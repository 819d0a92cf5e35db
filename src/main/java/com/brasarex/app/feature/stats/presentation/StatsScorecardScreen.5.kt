/*
 * Draws the match header for the stats scorecard as one stateless Compose function, with every
 * value arriving as a parameter. The top row puts the home and away scores on the left and a pill
 * showing the final innings on the right. Below that row, one line of text joins the team names,
 * the venue when there is one, and the rule.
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R

// Top and bottom colours of the header card's vertical gradient.
private val ScHeaderBg = listOf(Color(0xFFE8F2EA), Color(0xFFDCE9DF))

// Header card: the score line, the final-innings pill and a one-line match summary.
@Composable
internal fun ScorecardHeaderBar(
    homeName: String,
    awayName: String,
    homeScore: Int,
    awayScore: Int,
    innings: Int,
    venue: String?,
    rule: String,
) {
    // The modifier order matters here: clipping before the background keeps the gradient inside
    // the rounded corners, and padding after the background keeps the inner space coloured.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Brush.verticalGradient(ScHeaderBg))
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // SpaceBetween pushes the score group to the left edge and the innings pill to the right
        // edge.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Bottom alignment lines up the small 11sp labels and the colon with the bottom of the
            // 26sp score digits.
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    stringResource(R.string.stats_scorecard_home),
                    color = Color(0xFF1D3A28).copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.Bold,
                )
                // The spaces are built into the strings, so scores of 5 and 3 read as "HOME 5 : 3
                // AWAY", with only the colon and its spaces dimmed.
                Text(
                    " $homeScore",
                    color = Color(0xFF1D3A28), fontSize = 26.sp, fontWeight = FontWeight.ExtraBold,
                )
                Text(
                    " : ",
                    color = Color(0xFF1D3A28).copy(alpha = 0.45f), fontSize = 18.sp, fontWeight = FontWeight.Bold,
                )
                Text(
                    "$awayScore ",
                    color = Color(0xFF1D3A28), fontSize = 26.sp, fontWeight = FontWeight.ExtraBold,
                )
                Text(
                    stringResource(R.string.stats_scorecard_away),
                    color = Color(0xFF1D3A28).copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.Bold,
                )
            }
            // The 999dp corner radius is larger than half of any likely height, which turns the
            // label into a pill; innings fills the resource's format argument.
            Text(
                stringResource(R.string.stats_scorecard_final_inn, innings),
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color.White.copy(alpha = 0.55f))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = Color(0xFF1D3A28), fontSize = 12.sp, fontWeight = FontWeight.Bold,
            )
        }
        // The summary is held to one line and ends in an ellipsis when it is too long.
        Text(
            buildString {
                append(homeName).append(" vs ").append(awayName)
                // A null or blank venue is skipped, so the summary becomes "A vs B · rule" instead
                // of "A vs B · Park · rule".
                venue?.takeIf { it.isNotBlank() }?.let { append(" · ").append(it) }
                append(" · ").append(rule)
            },
            modifier = Modifier.padding(top = 4.dp),
            color = Color(0xFF1D3A28).copy(alpha = 0.72f),
            fontSize = 11.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
