/*
 * Draws one batter's cell in a scorecard from a ScorecardBatter. A 20dp circular order badge sits
 * on the left, and a column fills the rest of the width. That column holds the name with a
 * position badge, then a jersey line, then one row per substitution entry under a divider. Blank
 * or missing text is shown as a dash, so the cell keeps its shape. The cell holds no state, and
 * the caller's modifier sizes it within the surrounding grid.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.white

/**
 * Color of the divider that separates the batter's own lines from the substitution rows.
 */
private val ScBorder = Color(0xFFCFD8DF)
/**
 * Background of the circular order badge.
 */
private val ScOrder = Color(0xFF2F8F4E)
/**
 * Background of the position badge beside the name.
 */
private val ScPos = Color(0xFFD62828)
/**
 * Background of each substitution kind badge.
 */
private val ScSubBadge = Color(0xFFF59E0B)

// Player cell in the scorecard: order badge, name, position badge, jersey number and substitution rows.
@Composable
internal fun ScorecardPlayerCell(batter: ScorecardBatter, modifier: Modifier = Modifier) {
    // Top alignment keeps the order badge level with the name line when substitution rows make the
    // column taller.
    Row(
        modifier = modifier.padding(horizontal = 6.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // 타순 배지
        Box(
            modifier =
                Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(ScOrder),
            contentAlignment = Alignment.Center
        ) {
            // The order is printed as its decimal string, centred in the fixed 20dp circle.
            Text(
                text = batter.order.toString(),
                color = white,
                fontSize = 11.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        // weight(1f) gives the column all the width left after the 20dp badge and the 6dp spacing.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name is capped at 56dp and ellipsized on one line, so a long name cannot
                // push the position badge out of the cell.
                Text(
                    text = batter.name,
                    modifier = Modifier.weight(1f).widthIn(max = 56.dp),
                    color = neutral700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // 포지션 배지
                Text(
                    text = batter.position.ifBlank { "—" },
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(ScPos)
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = white,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // A null or blank jersey number shows as "#—", and "12" shows as "#12".
            Text(
                text = "#${batter.jerseyNumber?.takeIf { it.isNotBlank() } ?: "—"}",
                modifier = Modifier.padding(top = 1.dp),
                color = neutral400,
                fontSize = 10.sp
            )
            // 교체 표식 + 대체 선수
            if (batter.subs.isNotEmpty()) {
                // The divider is drawn only when at least one substitution exists, so cells
                // without substitutions end at the jersey line.
                HorizontalDivider(
                    modifier = Modifier.padding(top = 4.dp),
                    color = ScBorder,
                    thickness = 1.dp
                )
                // Each entry gets its own row in list order, and each row adds 2dp of top padding.
                batter.subs.forEach { entry ->
                    Row(
                        modifier = Modifier.padding(top = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = buildString {
                                // The badge label is the entry's kind, followed by the inning when
                                // one is known: fromInning 6 gives "<kind> 6".
                                append(entry.kind)
                                // When fromInning is null, only the kind is shown, with no
                                // trailing space.
                                if (entry.fromInning != null) append(' ').append(entry.fromInning)
                            },
                            modifier =
                                Modifier
                                    .clip(RoundedCornerShape(3.dp))
                                    .background(ScSubBadge)
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                            color = white,
                            fontSize = 8.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                        // weight(1f) lets the name take the row width left after the badge and
                        // ellipsizes it on one line.
                        Text(
                            text =
                                buildString {
                                    append(entry.name)
                                    val jersey =
                                        entry.jerseyNumber
                                            ?.takeIf {
                                                // The jersey is dropped when it is blank or already
                                                // appears in the name, so "Player 7" with jersey "7"
                                                // stays "Player 7". Because this is a substring
                                                // test, jersey "1" is also dropped for "Player 12".
                                                it.isNotBlank() && !entry.name.contains(it)
                                            }
                                    // A jersey that passes the check is appended as " #7", giving
                                    // "Player 8 #7".
                                    if (jersey != null) append(" #").append(jersey)
                                },
                            modifier = Modifier.weight(1f),
                            color = neutral700,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
