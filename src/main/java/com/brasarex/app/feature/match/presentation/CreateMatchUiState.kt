/*
 * Holds the whole state of a match-creation form as one immutable value: both sides' names and
 * logos, the away-team search and mode, the rule, the date and calendar view, the start time and
 * duration, the venue, the member and scorer selection, and the submit, error and result flags. As
 * a data class, it compares by value and offers copy for changing single fields.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TeamSummary
import java.time.LocalDate
import java.time.YearMonth

/**
 * Defaults are evaluated for each instance built without those arguments, so matchDate and
 * calendarMonth take the date at that moment. defaultStartTime() runs once for the hour and again
 * for the minute.
 */
data class CreateMatchUiState(
    val matchKind: String = "OFFICIAL",
    val homeName: String = "",
    val awayName: String = "",
    val homeLogoBitmap: Bitmap? = null,
    val awayLogoBitmap: Bitmap? = null,
    val homeLogoAssetId: String? = null,
    val awayLogoAssetId: String? = null,
    val teamLogoAssetId: String? = null,
    val awayMode: CreateAwayMode = CreateAwayMode.Virtual,
    val awayTeamId: Long? = null,
    val awayLogoUrl: String? = null,
    val awaySearchQuery: String = "",
    val awaySearchResults: List<TeamSummary> = emptyList(),
    val awaySearching: Boolean = false,
    val rule: MatchRuleCode = MatchRuleCode.BASEBALL,
    val matchDate: LocalDate = LocalDate.now(),
    val calendarOpen: Boolean = false,
    val calendarMonth: YearMonth = YearMonth.now(),
    val startHour: Int = defaultStartTime().first,
    val startMinute: Int = defaultStartTime().second,
    val timeHours: Int = 2,
    val timeMinutes: Int = 0,
    val venueName: String = "",
    val allowTempPlayers: Boolean = false,
    val teamMembers: List<TeamMember> = emptyList(),
    val captainMembershipId: Long? = null,
    val selectedScorerIds: Set<Long> = emptySet(),
    val canEditTeamScorers: Boolean = false,
    val showScorerSheet: Boolean = false,
    val submitting: Boolean = false,
    val errorMessage: String? = null,
    val nameHint: CreateMatchNameHint = CreateMatchNameHint.None,
    val createdMatchId: Long? = null,
    val hostBatsLast: Boolean = true,
    val pendingSwapMatchId: Long? = null,
    val pendingSwapMatchVersion: Long? = null
) {
    // It is a getter, not a stored field, so it stays in step with matchKind after any copy, and
    // it is left out of the constructor, equals and hashCode.
    val isTraining: Boolean
        get() = MatchKinds.isTraining(matchKind)
}
