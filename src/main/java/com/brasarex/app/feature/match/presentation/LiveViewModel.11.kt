/*
 * Keeps the live screen state for one match by merging server live snapshots into a LiveUiState
 * held in a StateFlow. applyLiveSnapshot records the snapshot version, decides whether lineups or
 * match details are still missing, calls the repository's getLive only in that case, and then
 * passes everything to mergeSnapshot. mergeSnapshot works out the current batter's order,
 * rule-based defaults and clock anchors. Any value the new inputs lack falls back to the previous
 * state. The metaLoaded flag, shared by both methods, makes sure details are merged once.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.ViewModel
import com.brasarex.app.feature.match.domain.MatchClockAnchors
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LiveViewModel(
    private val matchRepository: MatchRepository,
    private val matchId: Long,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LiveUiState())

    /** State version of the last live snapshot that was applied. */
    private var lastOwnWriteVersion: Long = 0L

    /** Set once match details have been merged; afterwards the full bundle is only
     *  fetched when lineups need to be reloaded. */
    private var metaLoaded = false

    private suspend fun applyLiveSnapshot(live: LiveState, reloadLineups: Boolean = false) {
        lastOwnWriteVersion = live.stateVersion
        // A fetch is needed when the caller asks for new lineups, when no players are known yet,
        // or when details have never been merged.
        val needLineups = reloadLineups || _uiState.value.players.isEmpty()
        val needMeta = !metaLoaded
        // With nothing missing, the snapshot is merged alone and the known players are kept.
        if (!needLineups && !needMeta) {
            mergeSnapshot(live, null, null)
            return
        }
        // A failed fetch still applies the snapshot, just without lineups or details.
        val bundle = runCatching { matchRepository.getLive(matchId) }.getOrNull()
        // canScore is applied before the merge, whichever parts of the bundle end up being used.
        if (bundle?.canScore != null) {
            applyCanScore(bundle.canScore)
        }
        mergeSnapshot(
            live,
            if (needLineups) bundle?.lineups else null,
            if (needMeta) bundle?.match else null,
        )
    }

    private fun mergeSnapshot(live: LiveState, lineups: Lineups?, detail: MatchDetail?) {
        val current = _uiState.value
        // Without new lineups the earlier players map is kept, so a snapshot-only merge never
        // clears it.
        val playersById = lineups?.players
            ?.associateBy { it.matchPlayerId }
            ?: current.players
        val offense = live.offenseSide
        // Batting side: the explicit offense side, otherwise the bottom half means the home team bats.
        val battingSlots = when {
            offense == "HOME" -> lineups?.homeSlots
            offense == "AWAY" -> lineups?.awaySlots
            live.currentHalf == "BOTTOM" -> lineups?.homeSlots
            else -> lineups?.awaySlots
        }
        val batterFromServer = live.batterMatchPlayerId
        // battingOrders maps order keys to player ids. The first entry whose id matches the server
        // batter gives the order; for example, {"3": 12} with batter 12 gives 3.
        val orderServer = live.battingOrders.entries.firstOrNull { it.value.toLong() == batterFromServer }?.key?.toInt()
        // If the map has no match, the batting side's slots are searched next. After that, a
        // positive earlier order is kept, and otherwise the order is 1.
        val batterOrder = orderServer ?: battingSlots?.firstOrNull { it.matchPlayerId == batterFromServer }
            ?.battingOrder
            ?: current.batterOrder?.takeIf { it > 0 }
            ?: 1
        // Only arriving details mark the metadata as loaded, so a failed fetch is retried on the
        // next snapshot.
        detail?.let { metaLoaded = true }
        val rule = detail?.ruleCode ?: current.ruleCode
        // Priority: the snapshot's limit, then the details' limit, then the previous value.
        val limit = live.timeLimitSeconds ?: detail?.timeLimitSeconds ?: current.timeLimitSeconds
        val fallbackStarted = MatchClockAnchors.resolveStartedAtMs(
            matchId,
            parseIsoToEpochMillis(live.startedAt),
            timeLimitSeconds = limit,
        )
        val scheduledRaw = live.scheduledStartAt ?: detail?.scheduledStartAt
        val scheduledParsed = parseIsoToEpochMillis(scheduledRaw)
        // A missing or unparseable scheduled time keeps the previous millis.
        val scheduledMs = scheduledParsed ?: current.scheduledStartAtMillis
        _uiState.update { u ->
            u.copy(
                homeName = detail?.homeName?.takeUnless { it.isBlank() } ?: u.homeName,
                awayName = detail?.awayName?.takeUnless { it.isBlank() } ?: u.awayName,
                live = live,
                players = playersById,
                batterOrder = batterOrder,
                ruleCode = rule,
                stealAllowed = if (detail != null || rule != null) stealAllowedForRule(rule) else u.stealAllowed,
                fielders = detail?.fielders ?: rule?.let { fieldersForRule(it) } ?: u.fielders,
                limitType = live.limitType ?: detail?.limitType ?: u.limitType,
                scheduledInnings = detail?.scheduledInnings?.takeIf { it > 0 } ?: u.scheduledInnings?.takeIf { it > 0 } ?: 7,
                timeLimitSeconds = limit,
                startedAtMillis = fallbackStarted,
                scheduledStartAtMillis = scheduledMs,
                extraInningRunner = detail?.extraInningRunner ?: rule?.let { extraInningRunnerForRule(it) } ?: u.extraInningRunner,
                mercyRules = detail?.mercy?.takeUnless { it.isEmpty() } ?: rule?.let { defaultMercyRulesForRule(it) } ?: u.mercyRules,
                startCount = detail?.startCount?.takeIf { it.balls in 0..3 && it.strikes in 0..2 }
                    ?: if (rule != null) startCountForRule(rule) else u.startCount,
                matchVersion = when {
                    // A positive version from the details replaces the stored one. A live version
                    // can only raise it: a current value of 5 with a live value of 4 stays 5.
                    detail != null && detail.matchVersion > 0L -> detail.matchVersion
                    live.matchVersion > 0L -> maxOf(u.matchVersion, live.matchVersion)
                    else -> u.matchVersion
                },
                allowTempPlayers = detail?.allowTempPlayers ?: u.allowTempPlayers,
                matchKind = detail?.matchKind?.let { MatchKinds.normalize(it) } ?: u.matchKind,
            )
        }
    }

    companion object {
        /**
         * Builds a key from sequence, base and kind, joined with "|" and with null sequence or
         * kind left empty; for example, event 7, base 2 and no kind give "7|2|".
         */
        fun scoreAdjustHintKey(hint: ScoreAdjustHint): String {
            val seq = hint.sourceEventNo ?: ""
            val base = hint.fromBase
            val kind = hint.kind ?: ""
            return "$seq|$base|$kind"
        }
    }
}
