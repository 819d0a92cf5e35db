/*
 * Drives the create-match form. It seeds a state flow from a saved draft, the current team and its
 * members, then updates that state from user edits, validates it and submits a new match. Every
 * handler replaces the immutable CreateMatchUiState through _uiState.update. Async work (team
 * search, logo download and upload, submit) runs in viewModelScope and checks identity fields
 * before writing late results. After creation the submitted values are saved as the next draft
 * and, when the host does not bat last, the sides are swapped. A failed swap keeps the match id in
 * pendingSwapMatchId, so the next create call retries only the swap.
 */
package com.brasarex.app.feature.match.presentation

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.core.media.encodeJpegWithin
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.CreateMatchParams
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.media.domain.MediaRepository
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.allows
import com.brasarex.app.feature.team.domain.model.TeamSummary
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.YearMonth
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * appContext supplies string resources and the content resolver for picked logos; savedStateHandle
 * supplies the "matchKind" argument, read once at construction.
 */
@HiltViewModel
class CreateMatchViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val matchRepository: MatchRepository,
    private val teamRepository: TeamRepository,
    private val mediaRepository: MediaRepository,
    private val userPreferences: UserPreferences,
    private val remoteImageLoader: RemoteImageLoader,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The normalized kind is fixed for the life of the view model, and a training kind starts with
     * allowTempPlayers switched on.
     */
    private val matchKind = MatchKinds.normalize(savedStateHandle.get<String>("matchKind"))
    private val _uiState = MutableStateFlow(
        CreateMatchUiState(
            matchKind = matchKind,
            allowTempPlayers = MatchKinds.isTraining(matchKind),
        ),
    )
    val uiState: StateFlow<CreateMatchUiState> = _uiState.asStateFlow()
    /**
     * Holds the pending debounced search, so a new query, a mode change or a team selection can
     * cancel it before it writes stale results.
     */
    private var searchJob: Job? = null
    /**
     * Set inside the init coroutine; until that point it is null, and searches started earlier do
     * not filter out the host team.
     */
    private var hostTeamId: Long? = null
    /**
     * Covers only coroutines launched with it (init, search, create, swap retry): any failure
     * there clears submitting so the form is usable again and shows the error text. Logo loading
     * and uploading are launched without it.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                submitting = false,
                errorMessage = throwable.toUserMessage(),
            )
        }
    }

    init {
        // The draft and current team id are read first because every default below depends on
        // them; members and permissions come from the team repository.
        viewModelScope.launch(exceptionHandler) {
            val savedDraft = userPreferences.getCreateMatchDraft()
            hostTeamId = userPreferences.getCurrentTeamId()
            // hostSummary is the team itself, hostDetail the wrapper that also carries
            // myMembership and permissions; both are null when no team is current.
            val hostSummary = hostTeamId?.let { id ->
                teamRepository.getMyTeams().firstOrNull { it.team.teamId == id }?.team
            }
            val hostDetail = hostTeamId?.let { id ->
                teamRepository.getMyTeams().firstOrNull { it.team.teamId == id }
            }
            // With no current team the member list is empty, so scorer sanitizing works against an
            // empty roster.
            val hostMembers = hostTeamId?.let { teamRepository.getMembers(it) }.orEmpty()
            // 优先取队长的 membership，否则退回到自己的 membership
            val captainMembershipId = hostMembers.firstOrNull { it.roles.contains("CAPTAIN") }?.membershipId
                ?: hostDetail?.myMembership?.membershipId

            // Scorer precedence: a list saved in the draft wins even when empty; otherwise the
            // team's stored scorers are fetched, with a failed fetch counted as none; otherwise
            // empty. E.g. a draft with [] yields emptySet without any network call.
            val restoredScorers = savedDraft.scorerMembershipIds?.toSet()
                ?: hostTeamId?.let { teamId ->
                    runCatching { teamRepository.getScorers(teamId).map { it.membershipId }.toSet() }.getOrDefault(emptySet())
                }
                ?: emptySet()

            // Restored scorers pass through the same sanitizing as every later edit, using the
            // member list and captain id found above.
            val defaultScorers = sanitizeScorerSelection(
                selected = restoredScorers,
                members = hostMembers,
                captainMembershipId = captainMembershipId,
            )

            // Only a member whose team grants TEAM_GOVERN can open the scorer sheet;
            // openScorerSheet checks this flag.
            val canGovernScorers = hostDetail?.allows("TEAM_GOVERN") == true
            // An unknown or missing draft rule code falls back to BASEBALL.
            val restoredRule = MatchRuleCode.entries.firstOrNull { it.api == savedDraft.ruleCode } ?: MatchRuleCode.BASEBALL
            val (defaultStartHour, defaultStartMinute) = defaultStartTime()
            // A draft hour is clamped to 0..23 (25 becomes 23), while a draft minute is kept only
            // if it is one of MIN_OPTIONS, otherwise the computed default is used.
            val restoredStartHour = savedDraft.startHour?.coerceIn(0, 23) ?: defaultStartHour
            val restoredStartMinute = savedDraft.startMinute
                ?.takeIf { it in MIN_OPTIONS }
                ?: defaultStartMinute

            // One update applies all restored values at once; the home name is cut to 8 characters
            // like typed names, duration hours are clamped to 0..8 with 2 as default, and minutes
            // default to 0.
            _uiState.update {
                it.copy(
                    homeName = hostSummary?.name.orEmpty().take(8),
                    homeLogoAssetId = hostSummary?.logoAssetId,
                    teamLogoAssetId = hostSummary?.logoAssetId,
                    rule = restoredRule,
                    startHour = restoredStartHour,
                    startMinute = restoredStartMinute,
                    timeHours = savedDraft.timeHours?.coerceIn(0, 8) ?: 2,
                    timeMinutes = savedDraft.timeMinutes?.takeIf { it in MIN_OPTIONS } ?: 0,
                    venueName = savedDraft.venueName.orEmpty(),
                    teamMembers = hostMembers,
                    captainMembershipId = captainMembershipId,
                    selectedScorerIds = defaultScorers,
                    canEditTeamScorers = canGovernScorers,
                )
            }

            // The logo is downloaded only after the form state is published, so the screen does
            // not wait on the network.
            val logoUrl = hostSummary?.logoUrl
            if (!logoUrl.isNullOrBlank()) {
                val bitmap = remoteImageLoader.loadBitmap(logoUrl)
                if (bitmap != null) {
                    _uiState.update {
                        // If the user picked a home logo while the download ran, the downloaded
                        // bitmap is dropped so it cannot overwrite that choice.
                        if (it.homeLogoBitmap == null) {
                            it.copy(homeLogoBitmap = bitmap)
                        } else {
                            it
                        }
                    }
                }
            }
        }
    }

    fun swapHomeAway() {
        _uiState.update {
            // Ignored while submitting, since create and swap retry decide whether to swap from
            // hostBatsLast.
            if (it.submitting) return@update it
            it.copy(
                hostBatsLast = !it.hostBatsLast,
                errorMessage = null,
                nameHint = CreateMatchNameHint.None,
            )
        }
    }

    /**
     * Names are capped at 8 characters; any edit clears the error and the empty-name hint.
     */
    fun onHomeNameChange(value: String) {
        _uiState.update {
            it.copy(
                homeName = value.take(8),
                errorMessage = null,
                nameHint = CreateMatchNameHint.None,
            )
        }
    }

    fun onAwayNameChange(value: String) {
        _uiState.update {
            it.copy(
                awayName = value.take(8),
                errorMessage = null,
                nameHint = CreateMatchNameHint.None,
            )
        }
    }

    /**
     * Choosing the current mode again does nothing, except Linked with a team already chosen,
     * which clears that choice so the user can search again.
     */
    fun onAwayModeChange(mode: CreateAwayMode) {
        val current = _uiState.value
        if (current.awayMode == mode) {
            if (mode == CreateAwayMode.Linked && current.awayTeamId != null) {
                clearLinkedAwaySelection()
            }
            return
        }
        // Cancelled first so a search still in its debounce cannot fill results into the new mode.
        searchJob?.cancel()
        _uiState.update {
            val base = it.copy(
                // 模式互斥：切换 virtual/linked 统一清空关联状态。
                awayMode = mode,
                awayTeamId = null,
                awaySearchQuery = "",
                awaySearchResults = emptyList(),
                awaySearching = false,
            )
            // Both modes reset the away name and logo fields, so nothing picked under the previous
            // mode carries over.
            when (mode) {
                CreateAwayMode.Virtual -> base.copy(
                    awayName = "",
                    awayLogoAssetId = null,
                    awayLogoUrl = null,
                    awayLogoBitmap = null,
                    errorMessage = null,
                )
                CreateAwayMode.Linked -> base.copy(
                    awayName = "",
                    awayLogoAssetId = null,
                    awayLogoUrl = null,
                    awayLogoBitmap = null,
                    errorMessage = null,
                )
            }
        }
    }

    /**
     * Same reset as a mode change but keeps awayMode; used when Linked is tapped again.
     */
    private fun clearLinkedAwaySelection() {
        searchJob?.cancel()
        _uiState.update {
            it.copy(
                awayTeamId = null,
                awaySearchQuery = "",
                awaySearching = false,
                awaySearchResults = emptyList(),
                awayName = "",
                awayLogoAssetId = null,
                awayLogoUrl = null,
                awayLogoBitmap = null,
                errorMessage = null,
            )
        }
    }

    /**
     * awayTeamSearching turns on at once for a non-blank query so progress shows during the
     * debounce.
     */
    fun onAwaySearchQueryChange(query: String) {
        _uiState.update {
            it.copy(
                awaySearchQuery = query,
                awaySearching = query.isNotBlank(),
                errorMessage = null,
            )
        }
        // Cancelling the previous job is what makes the debounce: only the last query typed within
        // 350 ms reaches the repository.
        searchJob?.cancel()
        if (query.isBlank()) {
            _uiState.update {
                it.copy(
                    awaySearching = false,
                    awaySearchResults = emptyList(),
                )
            }
            return
        }

        searchJob = viewModelScope.launch(exceptionHandler) {
            // A cancel during this delay ends the job before any search request is made.
            delay(350)
            val homeTeamId = hostTeamId
            // The host's own team is removed so it cannot be its own opponent; with host id 12 and
            // results 12 and 40, only 40 remains.
            val results = teamRepository.searchTeams(query)
                .filterNot { homeTeamId != null && it.teamId == homeTeamId }
            _uiState.update {
                it.copy(
                    awaySearchResults = results,
                    awaySearching = false,
                )
            }
        }
    }

    /**
     * Selecting a team fills the away name (cut to 8 characters) and logo reference, clears the
     * search, and resets the bitmap until the new logo loads.
     */
    fun onAwayTeamSelected(team: TeamSummary) {
        searchJob?.cancel()
        val selectedTeamId = team.teamId
        val selectedLogoUrl = team.logoUrl
        _uiState.update {
            it.copy(
                awayTeamId = selectedTeamId,
                awayName = team.name.take(8),
                awayLogoAssetId = team.logoAssetId,
                awayLogoUrl = selectedLogoUrl,
                awayLogoBitmap = null,
                awaySearchQuery = "",
                awaySearchResults = emptyList(),
                awaySearching = false,
                errorMessage = null,
            )
        }

        if (!selectedLogoUrl.isNullOrBlank()) {
            viewModelScope.launch {
                val bitmap = remoteImageLoader.loadBitmap(selectedLogoUrl)
                if (bitmap != null) {
                    _uiState.update {
                        // The bitmap is applied only if the same team is still selected when the
                        // download finishes; otherwise it is discarded.
                        if (it.awayTeamId == selectedTeamId) {
                            it.copy(awayLogoBitmap = bitmap)
                        } else {
                            it
                        }
                    }
                }
            }
        }
    }

    fun onVenueChange(value: String) {
        _uiState.update { it.copy(venueName = value, errorMessage = null) }
    }

    fun onAllowTempPlayersChange(value: Boolean) {
        _uiState.update { it.copy(allowTempPlayers = value, errorMessage = null) }
    }

    fun onRuleChange(rule: MatchRuleCode) {
        _uiState.update { it.copy(rule = rule, errorMessage = null) }
    }

    fun onStartTimeChange(hour: Int, minute: Int) {
        _uiState.update {
            it.copy(
                startHour = hour,
                startMinute = minute,
                errorMessage = null,
            )
        }
    }

    fun onHoursChange(hours: Int) {
        _uiState.update { it.copy(timeHours = hours, errorMessage = null) }
    }

    fun onMinutesChange(minutes: Int) {
        _uiState.update { it.copy(timeMinutes = minutes, errorMessage = null) }
    }

    /**
     * The calendar opens on the month of the currently chosen match date.
     */
    fun openMatchDateCalendar() {
        _uiState.update { state ->
            state.copy(
                calendarOpen = true,
                calendarMonth = YearMonth.from(state.matchDate),
                errorMessage = null,
            )
        }
    }

    fun closeMatchDateCalendar() {
        _uiState.update { it.copy(calendarOpen = false) }
    }

    /**
     * Paging back has no lower limit.
     */
    fun onMatchCalendarPrevMonth() {
        _uiState.update { state ->
            state.copy(calendarMonth = state.calendarMonth.minusMonths(1))
        }
    }

    fun onMatchCalendarNextMonth() {
        val today = LocalDate.now()
        _uiState.update { state ->
            val nextMonth = state.calendarMonth.plusMonths(1)
            // Paging forward stops at the current month: if the next month's first day is after
            // today, the state is returned unchanged.
            if (nextMonth.atDay(1).isAfter(today)) {
                state
            } else {
                state.copy(calendarMonth = nextMonth)
            }
        }
    }

    fun onMatchDateSelected(date: LocalDate) {
        val today = LocalDate.now()
        // Future dates are ignored and the calendar stays open.
        if (date.isAfter(today)) return
        _uiState.update { state ->
            state.copy(
                matchDate = date,
                calendarOpen = false,
                calendarMonth = YearMonth.from(date),
                errorMessage = null,
            )
        }
    }

    /**
     * Decodes the picked image, shows it at once with that side's asset id cleared, then uploads
     * it and stores the returned asset id. While a bitmap has no asset id, create refuses to
     * submit.
     */
    fun onLogoPicked(side: LogoSide, uri: Uri) {
        viewModelScope.launch {
            val decoded = decodeUri(uri)
            // Unreadable, undecodable or oversized images end here with the upload-failed message
            // and leave the current logo untouched.
            if (decoded == null) {
                _uiState.update {
                    it.copy(
                        errorMessage = appContext.getString(R.string.match_logo_upload_failed),
                    )
                }
                return@launch
            }

            when (side) {
                LogoSide.HOME -> _uiState.update {
                    it.copy(homeLogoBitmap = decoded.bitmap, homeLogoAssetId = null, errorMessage = null)
                }
                LogoSide.AWAY -> _uiState.update {
                    it.copy(awayLogoBitmap = decoded.bitmap, awayLogoAssetId = null, errorMessage = null)
                }
            }

            try {
                val asset = mediaRepository.uploadTeamLogo(
                    bytes = decoded.bytes,
                    contentType = decoded.contentType,
                    filename = decoded.filename,
                    width = decoded.bitmap.width,
                    height = decoded.bitmap.height,
                )
                // On success only the picked side's asset id is set; the bitmap shown earlier
                // stays.
                _uiState.update {
                    when (side) {
                        LogoSide.HOME -> it.copy(
                            homeLogoAssetId = asset,
                            errorMessage = null,
                        )
                        LogoSide.AWAY -> it.copy(
                            awayLogoAssetId = asset,
                            errorMessage = null,
                        )
                    }
                }
            } catch (throwable: Throwable) {
                // The bitmap stays without an asset id, so create keeps reporting the logo as
                // uploading until a later pick uploads successfully.
                _uiState.update {
                    it.copy(
                        errorMessage = appContext.getString(R.string.match_logo_upload_failed),
                    )
                }
            }
        }
    }

    fun openScorerSheet() {
        _uiState.update {
            // Without governing permission the state is returned unchanged and the sheet never
            // opens.
            if (!it.canEditTeamScorers) return@update it
            it.copy(
                showScorerSheet = true,
                selectedScorerIds = sanitizeScorerSelection(
                    selected = it.selectedScorerIds,
                    members = it.teamMembers,
                    captainMembershipId = it.captainMembershipId,
                ),
            )
        }
    }

    fun dismissScorerSheet() {
        _uiState.update { it.copy(showScorerSheet = false) }
    }

    /**
     * Each tentative change is sanitized against the roster and captain before it is stored.
     */
    fun updateScorerDraft(ids: Set<Long>) {
        _uiState.update {
            it.copy(
                selectedScorerIds = sanitizeScorerSelection(
                    selected = ids,
                    members = it.teamMembers,
                    captainMembershipId = it.captainMembershipId,
                ),
                errorMessage = null,
            )
        }
    }

    /**
     * Closes the sheet and sanitizes the selection once more before it is used.
     */
    fun confirmScorerDraft() {
        _uiState.update {
            it.copy(
                showScorerSheet = false,
                selectedScorerIds = sanitizeScorerSelection(
                    selected = it.selectedScorerIds,
                    members = it.teamMembers,
                    captainMembershipId = it.captainMembershipId,
                ),
            )
        }
    }

    /**
     * The submit kind comes from pendingSwapMatchId and hostBatsLast; both retry kinds hand over
     * to retryPendingSwap, so an already created match is never created twice.
     */
    fun create() {
        val currentState = _uiState.value
        when (
            resolveCreateMatchSubmitKind(
                pendingSwapMatchId = currentState.pendingSwapMatchId,
                hostBatsLast = currentState.hostBatsLast,
            )
        ) {
            CreateMatchSubmitKind.RetrySwap,
            CreateMatchSubmitKind.SkipSwapAndOpen -> {
                retryPendingSwap(currentState)
                return
            }
            CreateMatchSubmitKind.CreateThenMaybeSwap -> Unit
        }

        // Scorers are sanitized before validation, and the result is written back only when it
        // differs, so an unchanged state emits nothing.
        val stateBeforeValidation = currentState.copy(
            selectedScorerIds = sanitizeScorerSelection(
                selected = currentState.selectedScorerIds,
                members = currentState.teamMembers,
                captainMembershipId = currentState.captainMembershipId,
            ),
        )
        if (stateBeforeValidation != currentState) {
            _uiState.value = stateBeforeValidation
        }

        // Names are trimmed before the empty-name check, so a name of spaces counts as empty.
        val homeName = stateBeforeValidation.homeName.trim()
        val awayName = stateBeforeValidation.awayName.trim()
        val nameHint = resolveEmptyNameHint(
            hostBatsLast = stateBeforeValidation.hostBatsLast,
            hostName = homeName,
            opponentName = awayName,
        )
        if (nameHint != CreateMatchNameHint.None) {
            _uiState.update { it.copy(errorMessage = null, nameHint = nameHint) }
            return
        }

        // Linked mode needs a chosen opponent team before submitting.
        if (stateBeforeValidation.awayMode == CreateAwayMode.Linked && stateBeforeValidation.awayTeamId == null) {
            _uiState.update {
                it.copy(
                    errorMessage = appContext.getString(R.string.match_away_linked_required),
                    nameHint = CreateMatchNameHint.None,
                )
            }
            return
        }
        // Blocks while a picked logo has no asset id yet; the away logo counts only in Virtual
        // mode, since a Linked opponent's logo comes from its team.
        if ((stateBeforeValidation.homeLogoBitmap != null && stateBeforeValidation.homeLogoAssetId == null) ||
            (
                stateBeforeValidation.awayMode == CreateAwayMode.Virtual &&
                    stateBeforeValidation.awayLogoBitmap != null &&
                    stateBeforeValidation.awayLogoAssetId == null
                )
        ) {
            _uiState.update {
                it.copy(
                    errorMessage = appContext.getString(R.string.match_logo_uploading),
                    nameHint = CreateMatchNameHint.None,
                )
            }
            return
        }

        // When the host bats last, a blank away name becomes the default away label; otherwise the
        // trimmed name is sent as typed.
        val awayUserText = if (stateBeforeValidation.hostBatsLast) {
            awayName.ifBlank { appContext.getString(R.string.match_away_default) }
        } else {
            awayName
        }
        // E.g. 2 h 30 min gives 7200 + 1800 = 9000 seconds; 0 h 0 min gives 0 and is rejected
        // below.
        val totalSeconds = stateBeforeValidation.timeHours * 3600 + stateBeforeValidation.timeMinutes * 60
        if (totalSeconds <= 0) {
            _uiState.update { it.copy(errorMessage = "时长须大于 0", nameHint = CreateMatchNameHint.None) }
            return
        }
        val today = LocalDate.now()
        // Checked again here because a date chosen on an earlier day can have become invalid only
        // if the clock moved back, and picking blocks future dates.
        if (stateBeforeValidation.matchDate.isAfter(today)) {
            _uiState.update {
                it.copy(
                    errorMessage = appContext.getString(R.string.match_date_future),
                    nameHint = CreateMatchNameHint.None,
                )
            }
            return
        }

        if (stateBeforeValidation.selectedScorerIds.size < MIN_SCORER_SELECTION) {
            _uiState.update { it.copy(showScorerSheet = true) }
            return
        }

        // The coroutine works from this snapshot, so edits made during submission do not change
        // what is sent or saved.
        val submittedState = stateBeforeValidation

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }

            // The team id is read again from preferences; a missing id throws, and the exception
            // handler shows the error and clears submitting.
            val capturedTeamId = userPreferences.getCurrentTeamId() ?: error("no team")

            // An uploaded home logo wins; otherwise the team's own logo asset from init is used.
            val uploadedLogoAssetId = submittedState.homeLogoAssetId ?: submittedState.teamLogoAssetId
            val uploadedAwayLogoAssetId = submittedState.awayLogoAssetId
            val isLinkedMode = submittedState.awayMode == CreateAwayMode.Linked
            val ruleCodeApi = submittedState.rule.api
            val participantMode = "TIME"
            val scheduledStartAt = toScheduledStartAtIso(
                date = submittedState.matchDate,
                startHour = submittedState.startHour,
                startMinute = submittedState.startMinute,
            )
            // A blank venue is sent as null, while the draft below stores the trimmed, possibly
            // empty, text.
            val venueName = submittedState.venueName.trim().ifBlank { null }
            // The away source type follows the mode, and the away team id is sent only in Linked
            // mode.
            val awaySourceType = if (isLinkedMode) {
                "LINKED_TEAM"
            } else {
                "VIRTUAL_TEAM"
            }
            // 仅 Linked 模式提交 awayTeamId；Virtual 模式提交 null。
            val awayTeamIdToSubmit = if (isLinkedMode) submittedState.awayTeamId else null

            // If creation fails, the exception goes to the handler: no draft is saved and no swap
            // is tried.
            val result = matchRepository.createMatch(
                CreateMatchParams(
                    hostTeamId = capturedTeamId,
                    ruleCode = ruleCodeApi,
                    limitType = participantMode,
                    timeLimitSeconds = totalSeconds,
                    scheduledStartAt = scheduledStartAt,
                    venueName = venueName,
                    homeName = homeName,
                    awayName = awayUserText,
                    homeLogoAssetId = uploadedLogoAssetId,
                    awayLogoAssetId = uploadedAwayLogoAssetId,
                    awaySideSource = awaySourceType,
                    awayTeamId = awayTeamIdToSubmit,
                    scorerMembershipIds = submittedState.selectedScorerIds.toList(),
                    allowTempPlayers = if (submittedState.isTraining) true else submittedState.allowTempPlayers,
                    matchKind = submittedState.matchKind,
                ),
            )

            // Persist the submitted values as the next draft once the match has been created.
            userPreferences.saveCreateMatchDraft(
                UserPreferences.CreateMatchDraft(
                    ruleCode = submittedState.rule.api,
                    limitType = participantMode,
                    startHour = submittedState.startHour,
                    startMinute = submittedState.startMinute,
                    timeHours = submittedState.timeHours,
                    timeMinutes = submittedState.timeMinutes,
                    venueName = submittedState.venueName.trim(),
                    scorerMembershipIds = submittedState.selectedScorerIds.toList(),
                ),
            )

            // A swap is requested exactly when the host does not bat last.
            finishCreate(
                matchId = result.match.matchId,
                matchVersion = result.matchVersion,
                swapSides = !submittedState.hostBatsLast,
            )
        }
    }

    /**
     * Called by the screen after reacting to the created id, so the same id is not handled twice.
     */
    fun consumeCreated() {
        _uiState.update { it.copy(createdMatchId = null) }
    }

    private fun retryPendingSwap(state: CreateMatchUiState) {
        // Without a pending match id there is nothing to retry.
        val matchId = state.pendingSwapMatchId ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update {
                it.copy(
                    submitting = true,
                    errorMessage = null,
                )
            }

            // If the user swapped back so the host now bats last, no swap is needed; the stored
            // version (0 if missing) is passed but unused because swapSides is false.
            if (state.hostBatsLast) {
                val version = state.pendingSwapMatchVersion ?: 0L
                finishCreate(matchId = matchId, matchVersion = version, swapSides = false)
                return@launch
            }

            // Otherwise the match is read fresh, and the HOME side's source decides through
            // needsSwapSidesAfterCreate whether a swap is still needed, using the latest
            // matchVersion rather than the stored one.
            val detail = matchRepository.getMatch(matchId = matchId, forceRefresh = true)
            val homeSource = detail.sides.firstOrNull { it.sideCode == "HOME" }?.sideSource
            val shouldSwapNow = needsSwapSidesAfterCreate(homeSource)
            finishCreate(
                matchId = matchId,
                matchVersion = detail.matchVersion,
                swapSides = shouldSwapNow,
            )
        }
    }

    /**
     * Either swaps and marks the match created, or keeps the match id and version as pending so
     * the next create call retries only the swap.
     */
    private suspend fun finishCreate(
        matchId: Long,
        matchVersion: Long,
        swapSides: Boolean,
    ) {
        try {
            if (swapSides) {
                matchRepository.swapSides(matchId = matchId, matchVersion = matchVersion)
            }
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine is not reported as a failed swap.
            throw cancelled
        } catch (throwable: Throwable) {
            // Keep the created match id so the swap can be retried without recreating the match.
            _uiState.update {
                it.copy(
                    submitting = false,
                    errorMessage = swapFailMessage(throwable),
                    pendingSwapMatchId = matchId,
                    pendingSwapMatchVersion = matchVersion,
                    nameHint = CreateMatchNameHint.None,
                )
            }
            return
        }

        // Success clears any pending swap and sets created, which the screen consumes through
        // consumeCreated.
        _uiState.update {
            it.copy(
                submitting = false,
                pendingSwapMatchId = null,
                pendingSwapMatchVersion = null,
                createdMatchId = matchId,
            )
        }
    }

    private fun swapFailMessage(error: Throwable): String {
        val detail = error.toUserMessage()
        val base = appContext.getString(R.string.match_swap_failed)
        // The specific cause is added on a new line unless it is blank or the same as the generic
        // text, e.g. giving "base\ndetail".
        return if (detail.isBlank() || detail == base) base else "$base\n$detail"
    }

    /**
     * Runs on the IO dispatcher, and any exception while reading or encoding becomes null.
     */
    private suspend fun decodeUri(uri: Uri): DecodedLogo? = withContext(Dispatchers.IO) {
        runCatching {
            // A provider that returns no stream gives null instead of an exception.
            val raw = appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@runCatching null
            // Every image is re-encoded as JPEG at quality 92 whatever its source format, which is
            // why contentType is always image/jpeg.
            val (bitmap, bytes) = encodeJpegWithin(raw, 5L * 1024 * 1024) ?: return@runCatching null
            // Empty output or more than 5 MiB (5,242,880 bytes) is rejected and shown as an upload
            // failure.
            if (bytes.isEmpty() || bytes.size > 5 * 1024 * 1024) return@runCatching null

            // The filename keeps the last path segment without its extension, falling back to
            // "team-logo"; e.g. "photo.png" becomes "photo.jpg".
            DecodedLogo(
                bitmap = bitmap,
                bytes = bytes,
                contentType = "image/jpeg",
                filename = "${uri.lastPathSegment?.substringAfterLast('/')?.substringBeforeLast('.').orEmpty().ifBlank { "team-logo" }}.jpg",
            )
        }.getOrNull()
    }

    /**
     * The bitmap serves the preview and the upload's width and height, while the bytes are what is
     * uploaded.
     */
    private data class DecodedLogo(
        val bitmap: Bitmap,
        val bytes: ByteArray,
        val contentType: String,
        val filename: String?,
    )

}
