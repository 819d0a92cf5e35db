/*
 * Renders a stateless match summary card in Compose with three stacked sections: a header row with
 * a status tag, an optional muted kind tag and an optional cancel target, then the home and away
 * names, then one action button. Every value and click handler comes from the parameters, so
 * callers own the state and the enabled flags. SgCard supplies the frame, SgTag draws the chips,
 * and the Sg button composables draw the action.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral900

/** Tag + name-row + action-button card. */
@Composable
fun MatchCard(
    statusLabel: String,
    statusStyle: SgTagStyle,
    homeName: String,
    awayName: String,
    actionText: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    scoreText: String? = null,
    secondaryAction: Boolean = false,
    /** When non-null, shows a cancel ("×") affordance on the right. */
    onCancel: (() -> Unit)? = null,
    cancelEnabled: Boolean = true,
    /** When null or blank, the kind sub-tag is omitted; otherwise it is shown as a muted
     *  sub-tag alongside the primary status chip. */
    kindLabel: String? = null,
) {
    SgCard(modifier = modifier, radius = 12.dp) {
        // SpaceBetween pushes the tag group to the left edge and the cancel box, when present, to
        // the right; with no cancel box the tags simply sit at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SgTag(statusLabel, statusStyle)
                // isNullOrBlank smart-casts kindLabel to non-null inside the branch, so an empty
                // or whitespace-only label such as " " adds no second tag.
                if (!kindLabel.isNullOrBlank()) {
                    SgTag(kindLabel, SgTagStyle.Muted)
                }
            }
            if (onCancel != null) {
                // The label is read from resources so that accessibility services announce a
                // localized description rather than the glyph drawn inside the box.
                val cancelDescription = stringResource(R.string.match_cancel)
                // The fixed 32 dp box is the tap target, larger than the glyph itself; when
                // cancelEnabled is false the box still renders but ignores clicks.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .semantics(mergeDescendants = false) { contentDescription = cancelDescription }
                        .clickable(enabled = cancelEnabled, onClick = onCancel),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "\u00D7",
                        color = accentRed,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        // Score present -> single "home  score  away" line; otherwise a
        // two-name row with "VS" between them.
        if (scoreText != null) {
            // Two spaces on each side separate the score from the names, so homeName "Lions",
            // scoreText "2 - 1" and awayName "Tigers" render as "Lions  2 - 1  Tigers".
            Text(
                text = "$homeName  $scoreText  $awayName",
                color = neutral900,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
            )
        } else {
            // Both branches use the same top and bottom padding, so the button sits at the same
            // offset whichever layout is chosen.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = homeName, color = neutral900, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(text = "VS", color = neutral400, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Text(text = awayName, color = neutral900, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }
        // secondaryAction only swaps the button style; the text and the handler are the same in
        // either branch.
        if (secondaryAction) {
            SgSecondaryButton(actionText, onAction)
        } else {
            SgPrimaryButton(actionText, onAction)
        }
    }
}
