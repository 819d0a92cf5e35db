/*
 * Draws a two-segment toggle between official and training stats. The incoming kind is normalized
 * the same way StatsCareerViewModel does it. Each chip is highlighted only when that normalized
 * value equals the chip's fixed literal. Tapping a chip only reports its literal through
 * onKindChange, and the caller owns the selected state.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.onBrand
import com.brasarex.app.feature.match.domain.model.MatchKinds

@Composable
fun StatsKindSwitcher(
    kind: String,
    onKindChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // If the kind does not normalize to either literal, neither chip is selected.
    val normalized = MatchKinds.normalize(kind)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(bgCard)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // Giving both chips weight(1f) splits the row evenly inside its 4dp padding.
        KindChip(
            text = stringResource(R.string.stats_kind_official),
            selected = normalized == "OFFICIAL",
            onClick = { onKindChange("OFFICIAL") },
            modifier = Modifier.weight(1f),
        )
        // Tapping the chip that is already selected still calls onKindChange.
        // StatsCareerViewModel.setKind ignores that call because the normalized kind is unchanged.
        KindChip(
            text = stringResource(R.string.stats_kind_training),
            selected = normalized == "TRAINING",
            onClick = { onKindChange("TRAINING") },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * The selected flag switches the background between brand and bgCard, the text colour between
 * onBrand and neutral500, and the weight between SemiBold and Medium.
 */
@Composable
private fun KindChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clip comes before background and clickable, so both the fill and the press ripple follow the
    // 6dp corners. padding comes last, so the whole padded area can be tapped.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) brand else bgCard)
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        color = if (selected) onBrand else neutral500,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}
