/*
 * Holds the fixed composable pieces of the match result screen. Each piece is created once as a
 * val of one object, so the same lambda instance is handed out every time instead of a new one per
 * call. The pieces are a red delete icon, spacers and an empty-plays card for lazy lists, and the
 * texts for a cancel confirmation with its two actions. They also include a line-score cell and a
 * full ResultScreen fed a finished sample match. Nothing here holds mutable state; the only
 * ordering need is that a val read by another val is declared above it.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.feature.match.domain.model.InningLineScore
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSide
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat

/**
 * Every member is a read-only composable lambda that captures nothing, so one shared instance per
 * val is enough. The sample in the last val agrees with itself: the five inning rows give home
 * 1+0+2+1+1 = 5 and away 0+2+0+1+0 = 3, matching homeScore and awayScore. Its durationMs of
 * 4500000 is 75 minutes, the gap between scheduledAt and finishedAt. Each pitching row has batters
 * equal to balls plus strikes, 28 + 14 = 42 and 24 + 14 = 38, and currentUserId 1001 matches the
 * userId on the HOME rows.
 */
internal object `ComposableSingletons$ResultScreenKt` {

    /**
     * Lambda with no receiver that shows the filled delete glyph tinted accentRed. It passes the
     * match_cancel string as the content description, so accessibility services read that label.
     */
    internal val `lambda$1411349941`: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Delete,
            stringResource(R.string.match_cancel),
            tint = accentRed,
        )
    }

    /**
     * Adds an 8 dp vertical gap as a lazy list item. It and the two identical spacers below are
     * separate vals, so each is its own instance even though they draw the same thing.
     */
    internal val `lambda$2074564782`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    internal val `lambda$1092136357`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Empty-state line for the plays list: the result_plays_empty string in neutral500 at 13 sp.
     * It takes a ColumnScope receiver so it can serve as a card body.
     */
    internal val `lambda$1670904925`: @Composable ColumnScope.() -> Unit = {
        Text(stringResource(R.string.result_plays_empty), color = neutral500, fontSize = 13.sp)
    }

    /**
     * Wraps the empty-state text in an SgCard, with 12 dp passed as its second argument. It reads
     * lambda$1670904925 while the object initializes, so that val must stay declared above this
     * one. Object properties initialize in textual order, and moving it below would hand SgCard a
     * null lambda.
     */
    internal val `lambda$540814593`: @Composable LazyItemScope.() -> Unit = {
        SgCard(Modifier, 12.dp, content = `lambda$1670904925`);
    }

    internal val `lambda$1132087941`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /**
     * Title text for the cancel confirmation. It has no receiver, so it fits slots typed as plain
     * composable lambdas, unlike the RowScope labels below.
     */
    internal val `lambda$486563220`: @Composable () -> Unit = {
        Text(stringResource(R.string.match_cancel_confirm_title))
    }

    /**
     * Message text for the same confirmation, taken from the string for cancelling a match that is
     * already finished.
     */
    internal val `lambda$-2097753229`: @Composable () -> Unit = {
        Text(stringResource(R.string.match_cancel_finished_confirm_message))
    }

    /**
     * The RowScope receiver matches button content slots. This label uses action_confirm and the
     * next one uses action_cancel.
     */
    internal val `lambda$41653978`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_confirm))
    }

    internal val `lambda$-832011624`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_cancel))
    }

    /**
     * Draws one LineScoreCell with fixed arguments: an empty string followed by eight flags. No
     * value from the outer screen reaches it, which is what lets it live here as a shared
     * instance.
     */
    internal val `lambda$107739991`: @Composable RowScope.() -> Unit = {
        LineScoreCell("", true, true, false, false, false, true, false, false);
    }

    // Sample finished baseball match shown in the preview.
    internal val `lambda$-1564402303`: @Composable () -> Unit = {
        ResultScreen(
            state = ResultUiState(
                result = MatchResult(
                    match = MatchDetail(
                        id = 1,
                        status = "FINISHED",
                        sport = "BASEBALL",
                        homeTeamName = "\u7eff\u91ce\u961f",
                        awayTeamName = "\u7ea2\u9e70\u961f",
                        homeScore = 5,
                        awayScore = 3,
                        venueName = "\u4e2d\u592e\u7403\u573a",
                        scheduledAt = "2026-08-29T10:00:00Z",
                        finishedAt = "2026-08-29T11:15:00Z",
                        sides = listOf(
                            MatchSide("HOME", null, null, "\u7eff\u91ce\u961f"),
                            MatchSide("AWAY", null, null, "\u7ea2\u9e70\u961f"),
                        ),
                        segmentType = "INNINGS",
                        segmentCount = 7,
                        durationMs = 4500000,
                    ),
                    lineScores = listOf(
                        InningLineScore(inning = 1, home = 1, away = 0),
                        InningLineScore(inning = 2, home = 0, away = 2),
                        InningLineScore(inning = 3, home = 2, away = 0),
                        InningLineScore(inning = 4, home = 1, away = 1),
                        InningLineScore(inning = 5, home = 1, away = 0),
                    ),
                    battingStats = listOf(
                        PlayerBattingStat(
                            recordId = 1,
                            side = "HOME",
                            playerName = "\u5f20\u4e09",
                            jerseyNo = "22",
                            userId = 1001,
                            battingOrder = 1,
                            ab = 3,
                            hits = 1,
                            double = 0,
                            hr = 1,
                            rbi = 1,
                            r = 2,
                            k = 1,
                            lob = 1,
                        ),
                        PlayerBattingStat(
                            recordId = 2,
                            side = "AWAY",
                            playerName = "\u674e\u56db",
                            jerseyNo = "9",
                            battingOrder = 1,
                            ab = 4,
                            hits = 2,
                            double = 1,
                            rbi = 1,
                            r = 0,
                            bb = 1,
                            lob = 2,
                        ),
                    ),
                    pitchingStats = listOf(
                        PlayerPitchingStat(
                            recordId = 1,
                            side = "HOME",
                            playerName = "\u5f20\u4e09",
                            jerseyNo = "22",
                            userId = 1001,
                            batters = 42,
                            balls = 28,
                            strikes = 14,
                            ha = 3,
                            er = 5,
                            hr = 1,
                            k = 2,
                            pc = 18,
                            era = 15,
                        ),
                        PlayerPitchingStat(
                            recordId = 2,
                            side = "AWAY",
                            playerName = "\u674e\u56db",
                            jerseyNo = "9",
                            batters = 38,
                            balls = 24,
                            strikes = 14,
                            ha = 4,
                            er = 3,
                            hr = 2,
                            k = 5,
                            pc = 16,
                            era = 12,
                        ),
                    ),
                ),
                events = listOf(
                    MatchEvent(
                        id = 1,
                        type = "PA_RESULT",
                        result = "SINGLE",
                        round = 1,
                        half = "TOP",
                        playerName = "\u674e\u56db",
                        outcomeLabel = "\u5b89\u6253",
                    ),
                    MatchEvent(
                        id = 2,
                        type = "PA_RESULT",
                        result = "HOME_RUN",
                        round = 1,
                        half = "BOTTOM",
                        playerName = "\u5f20\u4e09",
                        outcomeLabel = "\u672c\u5792\u6253",
                    ),
                    MatchEvent(
                        id = 3,
                        type = "PA_RESULT",
                        result = "ERROR",
                        round = 2,
                        half = "TOP",
                        playerName = "\u674e\u56db",
                        outcomeLabel = "\u5931\u8bef",
                    ),
                ),
                currentUserId = 1001,
                isLoading = false,
            ),
            onBack = {},
            onRetry = {},
        );
    }
}
