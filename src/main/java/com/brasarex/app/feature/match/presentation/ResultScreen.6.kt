/*
 * Lays out a full-width poster of a finished match as one vertical column: a hero card with the
 * score, five stat sections for each team and a footer with a QR image. Every section is read from
 * one MatchResult plus ResultPosterExtras, so the parts always show the same match.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.encodeQrBitmap
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat
import com.brasarex.app.feature.stats.presentation.ScorecardSide
import com.brasarex.app.feature.stats.presentation.ScorecardSideChart

/**
 * Takes each team's batting and pitching lists separately from result, so the caller decides what
 * they hold; the logos may be null and are passed to ResultHero unchanged.
 */
@Composable
internal fun ResultSavePoster(
    result: MatchResult,
    homeName: String,
    awayName: String,
    homeBatting: List<PlayerBattingStat>,
    awayBatting: List<PlayerBattingStat>,
    homePitching: List<PlayerPitchingStat>,
    awayPitching: List<PlayerPitchingStat>,
    extras: ResultPosterExtras,
    homeLogo: android.graphics.Bitmap?,
    awayLogo: android.graphics.Bitmap?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgPage)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SgCard(elevation = 8.dp) {
            // Hits are summed from result.playerStats, while errors are counted from
            // extras.events. Both use the team keys "HOME" and "AWAY".
            ResultHero(
                homeName = homeName,
                awayName = awayName,
                homeScore = result.match.homeScore,
                awayScore = result.match.awayScore,
                ruleCode = result.match.ruleCode,
                matchKind = result.match.matchKind,
                startedAt = result.match.startedAt,
                endedAt = result.match.endedAt,
                elapsedMs = result.match.elapsedMs,
                lineScores = result.lineScores,
                homeHits = teamHits(result.playerStats, "HOME"),
                awayHits = teamHits(result.playerStats, "AWAY"),
                homeErrors = teamErrorsFromReachOnError(extras.events, "HOME"),
                awayErrors = teamErrorsFromReachOnError(extras.events, "AWAY"),
                homeLogo = homeLogo,
                awayLogo = awayLogo,
            )
        }
        // A single flag is worked out for all four stat cards. For example, if one away pitcher
        // has ibb = 1 and no one else has any, hasIbb is still true for the home batting card
        // too.
        val hasIbb = result.playerStats.any { it.ibb > 0 } || result.pitcherStats.any { it.ibb > 0 }
        // The home and away calls differ only in the name, the list and the second argument (false
        // for home, true for away). The nulls and trailing false are the same in every call.
        BattingStatCard(homeName, false, homeBatting, null, hasIbb, false, null)
        BattingStatCard(awayName, true, awayBatting, null, hasIbb, false, null)
        PitchingStatCard(homeName, false, homePitching, emptyList(), null, hasIbb, false, null)
        PitchingStatCard(awayName, true, awayPitching, emptyList(), null, hasIbb, false, null)
        // Both charts get the same result, lineups and events and differ only in ScorecardSide, so
        // HOME is always drawn above AWAY.
        ScorecardSideChart(result, extras.lineups, extras.events, ScorecardSide.HOME, homeName, awayName)
        ScorecardSideChart(result, extras.lineups, extras.events, ScorecardSide.AWAY, homeName, awayName)
        DownloadFooter()
    }
}


@Composable
private fun DownloadFooter() {
    // remember keeps the encoded bitmap across recompositions, so encodeQrBitmap runs only when
    // this footer first enters composition.
    val bmp = remember { encodeQrBitmap("https://www.app-portal.example/download", 280) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.result_share_more), color = neutral700, fontSize = 14.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Medium)
        Spacer(Modifier.height(8.dp))
        // The bitmap is drawn at a fixed 120dp square whatever its pixel size. With a null
        // contentDescription, accessibility services skip the image, and the Text below shows the
        // same address in readable form.
        Image(
            bitmap = bmp.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.size(120.dp),
        )
        Spacer(Modifier.height(4.dp))
        Text("https://www.app-portal.example/download", color = neutral500, fontSize = 11.sp)
    }
}
