/*
 * Draws the header row for one team's result block, shaped entirely by its parameters: away teams
 * get a red tag with a dot, home teams a plain grey tag, and a "?" button appears at the right
 * edge only when the caller both asks for it and supplies a click handler.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.AccentRed
import com.brasarex.app.core.ui.theme.BgCard
import com.brasarex.app.core.ui.theme.BgTag
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.White

// Header row of a team's result block: the team name in a tag, a subtitle,
// and an optional help button.
@Composable
internal fun ResultStatHead(
    teamName: String,
    isAway: Boolean,
    subtitle: String,
    showAbbrHelp: Boolean = false,
    abbrHelpActive: Boolean = false,
    onAbbrHelpClick: (() -> Unit)? = null,
) {
    // Children sit 6dp apart inside 4dp of side padding, so tag, subtitle and button keep fixed
    // gaps whatever the name lengths.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 999dp corner radius is far more than half the 22dp height, so the tag always renders
        // as a pill however wide the team name makes it.
        Box(
            modifier = Modifier
                .height(22.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(if (isAway) AccentRed else BgTag)
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the away tag gets the 5dp dot, drawn in the card colour so it stands out
                // against the red background.
                if (isAway) {
                    Box(
                        modifier = Modifier
                            .size(5.dp)
                            .clip(CircleShape)
                            .background(BgCard),
                    )
                }
                // The name is held to one line and ends in an ellipsis once the row gives it too
                // little width.
                Text(
                    teamName,
                    color = if (isAway) White else Neutral700,
                    fontSize = 11.sp,
                    fontWeight = if (isAway) FontWeight.Medium else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // Unlike the team name, the subtitle sets no line limit, so a long subtitle can wrap.
        Text(
            subtitle,
            color = Neutral500,
            fontSize = 11.sp,
        )
        // The weighted spacer takes all leftover width and pushes the help button to the right
        // edge; with no button it just fills the space.
        Spacer(Modifier.weight(1f))
        // Asking for help with a null handler shows nothing, and the null check lets the handler
        // be passed to clickable.
        if (showAbbrHelp && onAbbrHelpClick != null) {
            // The active flag only changes the shade; the caller owns that state and must update
            // it in its handler.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(if (abbrHelpActive) Neutral200 else Neutral100)
                    .clickable(onClick = onAbbrHelpClick),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "?",
                    color = BrandDark,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
