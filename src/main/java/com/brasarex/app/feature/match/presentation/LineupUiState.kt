/*
 * Holds the immutable screen state for editing both sides' lineups of a match. It also works out,
 * from each side's source, the roster-confirmed flags and the event link, whether a side may be
 * edited, whether the rosters are ready and whether the match can be cancelled. Side sources are
 * compared as plain strings ("LINKED_TEAM", "HOST", "INTRAMURAL"). Any other value, or null, means
 * the side has no roster to confirm.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.JerseyRemap
import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupSlot
import com.brasarex.app.feature.match.domain.model.LineupTemplate
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/**
 * The defaults describe an empty state that is still loading. homeRosterConfirmed defaults to
 * false but awayRosterConfirmed to true, so an applicable home roster stays locked until a
 * confirmed flag is set.
 */
data class LineupUiState(
    val loading: Boolean = true,
    val matchId: Long = 0,
    val matchVersion: Long = 0L,
    val matchKind: String = "OFFICIAL",
    val ruleCode: String? = null,
    val fielders: Int = 9,
    val dhAllowed: Boolean = true,
    val useExtraFielder: Boolean = false,
    val awaySideSource: String? = null,
    val homeSideSource: String? = null,
    val awayTeamId: Long? = null,
    val hostTeamId: Long? = null,
    val eventId: Long? = null,
    val homeName: String = "",
    val awayName: String = "",
    val homeSlots: List<LineupSlot> = emptyList(),
    val awaySlots: List<LineupSlot> = emptyList(),
    val homeBench: List<LineupBenchRow> = emptyList(),
    val awayBench: List<LineupBenchRow> = emptyList(),
    val homePool: List<LineupCandidate> = emptyList(),
    val awayPool: List<LineupCandidate> = emptyList(),
    val homeTeamPool: List<LineupCandidate> = emptyList(),
    val homeRosterConfirmed: Boolean = false,
    val canEditHomeRoster: Boolean = false,
    val awayTeamPool: List<LineupCandidate> = emptyList(),
    val awayRosterConfirmed: Boolean = true,
    val canEditAwayRoster: Boolean = false,
    val isHostEditor: Boolean = true,
    val allowTempPlayers: Boolean = false,
    val players: List<MatchPlayer> = emptyList(),
    val activeSide: LineupSide = LineupSide.Home,
    val homeDh: Boolean = false,
    val awayDh: Boolean = false,
    val flipped: Boolean = false,
    val saving: Boolean = false,
    val starting: Boolean = false,
    val isCaptain: Boolean = false,
    val isScorer: Boolean = false,
    val canScoreMatch: Boolean = false,
    val canCancelProtected: Boolean = false,
    val canWriteTemplate: Boolean = false,
    val cancelling: Boolean = false,
    val cancelled: Boolean = false,
    val errorMessage: String? = null,
    val lineupTemplates: List<LineupTemplate> = emptyList(),
    val templatesLoaded: Boolean = false,
    val templateListLoading: Boolean = false,
    val templateMenuToken: Int = 0,
    val templateEmptyToken: Int = 0,
    val templateApplyName: String? = null,
    val templateSkipCount: Int = 0,
    val templateSavedName: String? = null,
    val started: Boolean = false,
    val leaveReady: Boolean = false,
    val jerseyRemapNotice: List<JerseyRemap> = emptyList(),
) {
    val hasLinkedTeam: Boolean
        get() = homeSideSource == "LINKED_TEAM" || awaySideSource == "LINKED_TEAM"

    // The away branch is tried first, so when both sides are linked only awayRosterConfirmed is
    // checked. With no linked side the result is always true.
    val linkedRosterConfirmed: Boolean
        get() = when {
            awaySideSource == "LINKED_TEAM" -> awayRosterConfirmed
            homeSideSource == "LINKED_TEAM" -> homeRosterConfirmed
            else -> true
        }

    val isLinkedAway: Boolean get() = awaySideSource == "LINKED_TEAM"

    // Only a host editor can cancel. With an eventId the protected-cancel permission decides,
    // otherwise the scoring permission does. For example, eventId 5 with canCancelProtected false
    // and canScoreMatch true gives false.
    val canCancelMatch: Boolean
        get() = isHostEditor && if (eventId != null) canCancelProtected else canScoreMatch

    val homeRosterApplicable: Boolean
        get() = when (homeSideSource) {
            "LINKED_TEAM" -> true
            "HOST" -> true
            else -> false
        }

    // Unlike the home side, a HOST away side needs a roster only when the match has no eventId.
    val awayRosterApplicable: Boolean
        get() = when (awaySideSource) {
            "LINKED_TEAM" -> true
            "HOST" -> eventId == null
            else -> false
        }

    val isTraining: Boolean get() = MatchKinds.isTraining(matchKind)

    val isIntramural: Boolean
        get() = awaySideSource == "INTRAMURAL" || homeSideSource == "INTRAMURAL"

    // A side is unlocked when it has no applicable roster or its roster is confirmed. For example,
    // an away side sourced "HOST" with an eventId set is unlocked even while awayRosterConfirmed
    // is false.
    fun isLineupUnlocked(side: LineupSide): Boolean = when (side) {
        LineupSide.Home -> !homeRosterApplicable || homeRosterConfirmed
        LineupSide.Away -> !awayRosterApplicable || awayRosterConfirmed
    }

    val homeLineupUnlocked: Boolean get() = isLineupUnlocked(LineupSide.Home)
    val awayLineupUnlocked: Boolean get() = isLineupUnlocked(LineupSide.Away)

    // Applies the same test as isLineupUnlocked to both sides and is true only when both pass.
    val hostRostersReady: Boolean
        get() = (!homeRosterApplicable || homeRosterConfirmed) &&
            (!awayRosterApplicable || awayRosterConfirmed)
}
