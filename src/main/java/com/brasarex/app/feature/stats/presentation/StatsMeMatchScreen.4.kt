/*
 * Draws a poster-style summary card for the user's last match inside a parent Column, on a fixed
 * palette of private colours. MatchPosterContent takes a nullable match, the team name and a logo
 * URL. If the match or its box score is missing, it shows only a centred empty-state message.
 * Otherwise it turns the box into display strings and stacks four parts: a fixed-height header, an
 * optional highlights row, a seven-column stat line and a team footer. Training matches switch the
 * card title and the highlights title to their training strings.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.model.MyLastMatch
import com.brasarex.app.feature.team.domain.model.MyMatchBox

// Body of the match poster card: the header block, the highlights, the stat line and the footer.
private val PosterBg = Color(0xFFF7FAFC)
private val PosterInk = Color(0xFF2D3748)
private val PosterOrange = Color(0xFFFF6B35)
/**
 * Muted grey shared by the empty-state message, the card kicker, the opponent line, the stat-line
 * labels and the footer captions.
 */
private val PosterMuted = Color(0xFFA0AEC0)
/**
 * Hairline colour for the footer divider, the separators between highlights and the ring around
 * the team initial.
 */
private val PosterLine = Color(0xFFE2E8F0)
private val PosterWhite = Color(0xFFFFFFFF)

/**
 * Declared on ColumnScope, so it can only be called from inside a Column's content. The card's
 * height comes from its content, apart from the header block, which is fixed at 248dp. Blank or
 * missing values fall back to dashes or zeros rather than hiding rows.
 */
@Composable
internal fun ColumnScope.MatchPosterContent(
    match: MyLastMatch?,
    myTeam: String,
    myTeamLogo: String,
) {
    val posterShape = RoundedCornerShape(12.dp)
    // Clip comes before background, so the fill takes the rounded shape. The clip also cuts off
    // the decor and the jersey watermark, which is pushed 8dp past the end edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(posterShape)
            .background(PosterBg),
    ) {
        // In a Box, children draw in order, so the decor is painted first and the content Column
        // covers it.
        MatchPosterDecor()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 20.dp),
        ) {
            // A null match makes match?.myBox null too, so both "no match" and "match without a
            // box score" reach the empty state. In the else branch the compiler smart-casts match
            // to non-null.
            if (match?.myBox == null) {
                Text(
                    text = stringResource(com.brasarex.app.R.string.stats_me_box_empty),
                    fontSize = 13.sp,
                    color = PosterMuted,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 36.dp),
                    textAlign = TextAlign.Center,
                )
            } else {
                val box = match.myBox
                // parseDayKey returns null when it cannot parse. In that case the start time is
                // used instead of the end time, and a blank formatted result is shown as a dash.
                val dateDots = posterDateDots(parseDayKey(match.endedAt) ?: parseDayKey(match.startedAt))
                val dateLabel = dateDots.ifBlank { "—" }
                // Blank jersey numbers become null. Leading hashes are stripped so the label never
                // doubles them: "#12" gives "12" and the label "#12", and "##7" gives "7". A null
                // jersey gives "#—" for the label and "—" for the watermark.
                val jersey = box?.jerseyNumber?.takeIf { it.isNotBlank() }?.trimStart('#')
                val jerseyLabel = jersey?.let { "#$it" } ?: "#—"
                val name = box?.name?.takeIf { it.isNotBlank() } ?: "—"
                val opponent = resolveOpponentName(match, myTeam)
                // The highlights are recomputed only when box changes under equality, not on every
                // recomposition.
                val highlights = remember(box) { pickMatchHighlights(box) }

                // Fixed-height layer stack: the watermark, the text column and the avatar all
                // position themselves inside the same 248dp box and may overlap.
                Box(modifier = Modifier.fillMaxWidth().height(248.dp)) {
                    // Oversized, nearly transparent jersey number in the top-end corner. Its line
                    // height is below its font size and it is limited to one line, so it stays
                    // compact behind the text.
                    Text(
                        text = jersey ?: "—",
                        fontSize = 140.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = PosterInk.copy(alpha = 0.07f),
                        lineHeight = 120.sp,
                        maxLines = 1,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 8.dp, y = 28.dp),
                    )
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Kicker line: an orange slash followed by the card title, which has a
                        // game or a training variant.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "/ ", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = PosterOrange)
                            Text(
                                text = if (MatchKinds.isTraining(match?.matchKind)) {
                                    stringResource(com.brasarex.app.R.string.stats_me_game_card_training)
                                } else {
                                    stringResource(com.brasarex.app.R.string.stats_me_game_card)
                                },
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = PosterMuted,
                                letterSpacing = 1.8.sp,
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        // Bottom alignment lines up the baselines of the larger date text and the
                        // smaller opponent text.
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Bottom) {
                            Text(
                                text = dateLabel,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = PosterInk,
                                letterSpacing = 0.4.sp,
                            )
                            // The opponent name is passed as the format argument of the "vs"
                            // string resource and is cut to one ellipsized line, so a long name
                            // cannot push the date out.
                            Text(
                                text = stringResource(com.brasarex.app.R.string.stats_me_vs_opponent, opponent),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                color = PosterMuted,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // weight(1f) gives the name column all the width left after the
                            // right-hand column has taken its natural width, so the batting and
                            // jersey labels are never squeezed.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = name,
                                    fontSize = 38.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = PosterInk,
                                    lineHeight = 40.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // The subtitle appears only when demoEnglishName returns a value.
                                // It is nudged up 4dp and tilted to overlap the name like a
                                // signature.
                                demoEnglishName(name)?.let { en ->
                                    Text(
                                        text = en,
                                        fontSize = 22.sp,
                                        fontStyle = FontStyle.Italic,
                                        fontWeight = FontWeight.SemiBold,
                                        color = PosterOrange,
                                        modifier = Modifier.offset(y = (-4).dp).rotate(-4f),
                                    )
                                }
                                Spacer(modifier = Modifier.height(8.dp))
                                // The meta line comes from the box and the team name, and may use
                                // up to two lines before it is ellipsized.
                                Text(
                                    text = buildPlayerMeta(box, myTeam),
                                    fontSize = 13.sp,
                                    color = PosterInk.copy(alpha = 0.72f),
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                Text(
                                    text = stringResource(com.brasarex.app.R.string.stats_me_slogan),
                                    fontSize = 15.sp,
                                    fontStyle = FontStyle.Italic,
                                    color = PosterInk.copy(alpha = 0.55f),
                                    modifier = Modifier.padding(top = 10.dp).rotate(-3f),
                                )
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                // With no batting order the text is an empty string, not a "BAT"
                                // label with nothing after it.
                                val bat = box?.battingOrder?.let { "BAT $it" } ?: ""
                                Text(
                                    text = bat,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = PosterInk,
                                    letterSpacing = 1.2.sp,
                                )
                                // Always shows a jersey label, using the "#—" fallback when no
                                // number is set.
                                Text(
                                    text = jerseyLabel,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = PosterInk,
                                    modifier = Modifier.padding(top = 4.dp),
                                )
                            }
                        }
                    }
                    // Avatar pinned to the bottom end of the header block
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(bottom = 0.dp),
                    ) {
                        // The avatar is seeded by the displayed name, which is "—" when the name
                        // is blank. It loads the team logo URL, has a domed top and is pinned to
                        // the bottom end of the header, over the watermark.
                        SgRemoteAvatar(
                            name = name,
                            avatarUrl = myTeamLogo,
                            size = 112.dp,
                            shape = RoundedCornerShape(topStart = 56.dp, topEnd = 56.dp, bottomStart = 18.dp, bottomEnd = 18.dp),
                        )
                    }
                }

                // The highlights section, including its title and spacing, is left out entirely
                // when pickMatchHighlights returns an empty list.
                if (highlights.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    PosterSectionTitle(
                        if (MatchKinds.isTraining(match?.matchKind)) {
                            stringResource(com.brasarex.app.R.string.stats_me_highlights_training)
                        } else {
                            stringResource(com.brasarex.app.R.string.stats_me_highlights)
                        },
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Each highlight takes an equal weighted column, and a separator goes
                        // before every item but the first. For example, three highlights give
                        // three columns with two 1dp separators between them.
                        highlights.forEachIndexed { index, item ->
                            if (index > 0) {
                                // The separator is centred vertically on its own, although the Row
                                // aligns its children to the top.
                                Box(
                                    modifier = Modifier
                                        .width(1.dp)
                                        .height(64.dp)
                                        .align(Alignment.CenterVertically)
                                        .background(PosterLine),
                                )
                            }
                            Column(
                                modifier = Modifier.weight(1f),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = item.valueText,
                                    fontSize = 38.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = PosterOrange,
                                    maxLines = 1,
                                )
                                Text(
                                    text = item.label,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = PosterInk,
                                    letterSpacing = 1.2.sp,
                                    modifier = Modifier.padding(top = 8.dp),
                                )
                                // Short orange accent bar under each highlight label.
                                Box(
                                    modifier = Modifier
                                        .padding(top = 10.dp)
                                        .width(36.dp)
                                        .height(3.dp)
                                        .clip(RoundedCornerShape(2.dp))
                                        .background(PosterOrange),
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(18.dp))
                PosterSectionTitle(stringResource(com.brasarex.app.R.string.stats_me_line))
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Seven fixed stats in equal-width columns. Missing counts show 0, and a
                    // missing average shows ".---" rather than a number. AVG is used as a string
                    // as it stands, while the counts are turned into strings.
                    listOf(
                        "AB" to (box?.ab ?: 0).toString(),
                        "H" to (box?.h ?: 0).toString(),
                        "R" to (box?.r ?: 0).toString(),
                        "RBI" to (box?.rbi ?: 0).toString(),
                        "BB" to (box?.bb ?: 0).toString(),
                        "SB" to (box?.sb ?: 0).toString(),
                        "AVG" to (box?.avg ?: ".---"),
                    ).forEach { (k, v) ->
                        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                            // Small muted key above a larger bold value.
                            Text(
                                text = k,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = PosterMuted,
                                letterSpacing = 0.8.sp,
                            )
                            Text(
                                text = v,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = PosterInk,
                                modifier = Modifier.padding(top = 6.dp),
                            )
                        }
                    }
                }

                // A divider with spacing above and below separates the stats from the team footer.
                Spacer(modifier = Modifier.height(20.dp))
                HorizontalDivider(color = PosterLine)
                Spacer(modifier = Modifier.height(14.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight with fill = false lets the team block shrink when space is tight but
                    // not grow, so the foot tag on the right keeps its natural width.
                    Row(
                        modifier = Modifier.weight(1f, fill = false),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // 28dp white circle with a hairline ring that holds the team's initial.
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(PosterWhite)
                                .border(1.dp, PosterLine, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Takes the first character of the team name. An empty name, or one
                            // starting with whitespace, gives a blank string and so falls back to
                            // "T".
                            Text(
                                text = myTeam.take(1).ifBlank { "T" },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                color = PosterInk,
                            )
                        }
                        Column {
                            // A blank team name is replaced with a fixed fallback label, cut to
                            // one ellipsized line.
                            Text(
                                text = myTeam.ifBlank { "本队" },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = PosterInk,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                text = "TEAM",
                                fontSize = 9.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = PosterMuted,
                                letterSpacing = 1.2.sp,
                            )
                        }
                    }
                    // Fixed tag string shown at the footer's end edge.
                    Text(
                        text = stringResource(com.brasarex.app.R.string.stats_me_foot_tag),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                        color = PosterMuted,
                        letterSpacing = 0.6.sp,
                    )
                }
            }
        }
    }
}
