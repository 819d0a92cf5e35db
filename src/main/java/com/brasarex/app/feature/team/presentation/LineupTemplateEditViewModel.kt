/*
 * Drives a screen that creates or edits a team lineup template, holding every editable value in
 * one UI state flow. refresh resolves the current team, loads candidate players together with
 * their batting averages, and then either builds empty slots for a new template (navigation id 0)
 * or loads the stored one. The edit methods change only local state and are ignored unless canEdit
 * is set. save and delete need a teamId from an earlier refresh and send the held version; on code
 * 10012 they reload the server copy through reloadAfterConflict. Errors that are not caught go to
 * exceptionHandler.
 */
package com.brasarex.app.feature.team.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.presentation.MatchRuleCode
import com.brasarex.app.feature.match.presentation.fieldersForRule
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateSlot
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.rosterPlayerStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LineupTemplateEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val teamRepository: TeamRepository,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    /**
     * Required navigation argument: checkNotNull throws IllegalStateException if it is missing. A
     * value of 0 selects create mode.
     */
    private val navTemplateId: Long = checkNotNull(savedStateHandle["templateId"])
    /**
     * Set only after refresh has resolved a team. save and delete return silently while it is
     * null.
     */
    private var teamId: Long? = null
    /**
     * Starts from the navigation id and is replaced by the server id after each save, so a second
     * save of a newly created template goes to update rather than create.
     */
    private var editingTemplateId: Long = navTemplateId
    internal val _uiState = MutableStateFlow(LineupTemplateEditUiState(isCreate = navTemplateId == 0L))
    val uiState: StateFlow<LineupTemplateEditUiState> = _uiState.asStateFlow()
    /**
     * Receives every failure the try blocks do not catch: all refresh errors, and any non-Business
     * exception from save, delete or the conflict reload. Clearing both flags keeps the screen
     * from staying stuck in a progress state.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        _uiState.update { it.copy(loading = false, saving = false, errorMessage = exception.toUserMessage()) }
    }

    init { refresh() }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // notice is cleared on every reload and on every edit below, so a success indicator
            // only reflects the most recent save.
            _uiState.update { it.copy(loading = true, errorMessage = null, notice = null) }
            val state = ensureCurrentTeam()
            val id = state.teamId
            if (id == null) {
                _uiState.update { it.copy(loading = false, missing = true) }
                return@launch
            }
            teamId = id
            val candidates = loadCandidates(id)
            if (editingTemplateId == 0L) {
                // A new template defaults to the baseball rule with DH off, the same values
                // written into the state below.
                val rule = MatchRuleCode.BASEBALL.api
                val slots = emptySlots(rule, false)
                _uiState.update {
                    it.copy(
                        loading = false,
                        canEdit = state.allows("LINEUP_TEMPLATE_WRITE"),
                        isCreate = true,
                        missing = false,
                        name = "",
                        version = 0L,
                        ruleCode = rule,
                        dhEnabled = false,
                        slots = slots,
                        candidates = candidates,
                        usedMembershipIds = usedMembershipIds(slots),
                    )
                }
                return@launch
            }
            // Editing mode: the slots come from the stored template instead of being built empty.
            val detail = teamRepository.getLineupTemplate(id, editingTemplateId)
            val slots = draftsFrom(detail)
            _uiState.update {
                it.copy(
                    loading = false,
                    canEdit = state.allows("LINEUP_TEMPLATE_WRITE"),
                    isCreate = false,
                    missing = false,
                    name = detail.name,
                    version = detail.version,
                    ruleCode = detail.ruleCode,
                    dhEnabled = detail.dhEnabled,
                    slots = slots,
                    candidates = candidates,
                    usedMembershipIds = usedMembershipIds(slots),
                )
            }
        }
    }

    fun rename(name: String) {
        if (!_uiState.value.canEdit) return
        // Trimmed and capped at 40 characters, so "  Sunday A  " is stored as "Sunday A".
        _uiState.update { it.copy(name = name.trim().take(40), notice = null) }
    }

    fun setRule(rule: MatchRuleCode) {
        val state = _uiState.value
        // Rule and DH can change only before the first save, because update requests carry no rule
        // or DH.
        if (!state.canEdit || !state.isCreate) return
        // Slowpitch always forces DH off. Any other rule keeps the current DH choice.
        val dhEnabled = if (rule == MatchRuleCode.SLOWPITCH) false else state.dhEnabled
        // Rebuilding the slots discards every player and position already chosen.
        val slots = emptySlots(rule.api, dhEnabled)
        _uiState.update { it.copy(ruleCode = rule.api, dhEnabled = dhEnabled, slots = slots, usedMembershipIds = usedMembershipIds(slots), notice = null) }
    }

    fun setDh(enabled: Boolean) {
        val state = _uiState.value
        // The rule code is compared ignoring case, so a stored "slowpitch" also blocks DH.
        if (!state.canEdit || !state.isCreate || state.ruleCode.equals(MatchRuleCode.SLOWPITCH.api, true)) return
        val slots = emptySlots(state.ruleCode, enabled)
        _uiState.update { it.copy(dhEnabled = enabled, slots = slots, usedMembershipIds = usedMembershipIds(slots), notice = null) }
    }

    fun selectPlayer(index: Int, membershipId: Long?) {
        if (!_uiState.value.canEdit) return
        _uiState.update { state ->
            val slots = state.slots.toMutableList()
            // An out-of-range index returns the unchanged state, so the update is a no-op.
            val old = slots.getOrNull(index) ?: return@update state
            // A null id, or an id not found among the candidates, clears the slot instead of
            // failing.
            val candidate = membershipId?.let { id -> state.candidates.firstOrNull { it.membershipId == id } }
            slots[index] = if (candidate == null) {
                old.copy(membershipId = null, displayName = "", jerseyNumber = "")
            } else {
                old.copy(membershipId = candidate.membershipId, displayName = candidate.name, jerseyNumber = candidate.jerseyNumber)
            }
            state.copy(slots = slots, usedMembershipIds = usedMembershipIds(slots), notice = null)
        }
    }

    fun selectPosition(index: Int, position: String) {
        if (!_uiState.value.canEdit) return
        _uiState.update { state ->
            val slots = state.slots.toMutableList()
            val current = slots.getOrNull(index) ?: return@update state
            // Slots without a batting order never take a fielding position.
            if (current.battingOrder == null) return@update state
            val occupied = slots.indexOfFirst { it.fieldingPosition == position }
            slots[index] = current.copy(fieldingPosition = position)
            // If another ordered slot already holds the position, it receives this slot's old one.
            // Example: slot 0 at "SS" and slot 3 at "2B"; choosing "2B" for slot 0 leaves slot 3
            // at "SS".
            if (occupied >= 0 && occupied != index && slots[occupied].battingOrder != null) {
                slots[occupied] = slots[occupied].copy(fieldingPosition = current.fieldingPosition)
            }
            // usedMembershipIds is not recomputed because no player moves between slots.
            state.copy(slots = slots, notice = null)
        }
    }

    /**
     * battingOrder is the order value to swap with, not a list index. Player and position trade
     * places while each slot keeps its own order. Example: order 1 has A at CF and order 4 has B
     * at 1B; swapping gives order 1 B at 1B and order 4 A at CF.
     */
    fun swapOrder(index: Int, battingOrder: Int) {
        if (!_uiState.value.canEdit) return
        _uiState.update { state ->
            val slots = state.slots.toMutableList()
            val current = slots.getOrNull(index) ?: return@update state
            if (current.battingOrder == null || current.battingOrder == battingOrder) return@update state
            val targetIndex = slots.indexOfFirst { it.battingOrder == battingOrder }
            // When no slot has that batting order, nothing changes.
            if (targetIndex < 0) return@update state
            val target = slots[targetIndex]
            slots[index] = current.copy(
                membershipId = target.membershipId,
                displayName = target.displayName,
                jerseyNumber = target.jerseyNumber,
                fieldingPosition = target.fieldingPosition,
            )
            slots[targetIndex] = target.copy(
                membershipId = current.membershipId,
                displayName = current.displayName,
                jerseyNumber = current.jerseyNumber,
                fieldingPosition = current.fieldingPosition,
            )
            state.copy(slots = slots, usedMembershipIds = usedMembershipIds(slots), notice = null)
        }
    }

    fun save() {
        val current = _uiState.value
        val id = teamId ?: return
        // The saving flag is checked here, and together with the blank-name check below the call
        // returns without any message.
        if (!current.canEdit || current.saving) return
        val cleanName = current.name.trim()
        if (cleanName.isBlank()) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, errorMessage = null, notice = null) }
            try {
                // Slots with no player or a blank position are left out, so the payload can be
                // shorter than the slot list. It is built from the state captured before launch.
                val payloadSlots = current.slots.mapNotNull { slot ->
                    val membershipId = slot.membershipId ?: return@mapNotNull null
                    if (slot.fieldingPosition.isBlank()) return@mapNotNull null
                    TeamLineupTemplateSlot(
                        membershipId = membershipId,
                        battingOrder = slot.battingOrder,
                        fieldingPosition = slot.fieldingPosition,
                        displayName = slot.displayName,
                        jerseyNumber = slot.jerseyNumber,
                    )
                }
                // Create sends the rule and DH. Update sends the held version instead, which lets
                // the repository detect a stale copy.
                val detail = if (current.isCreate) {
                    teamRepository.createLineupTemplate(id, cleanName, current.ruleCode, current.dhEnabled, payloadSlots)
                } else {
                    teamRepository.updateLineupTemplate(id, editingTemplateId, current.version, cleanName, payloadSlots)
                }
                // The returned id makes later saves and deletes target the stored template.
                editingTemplateId = detail.id
                val slots = draftsFrom(detail)
                _uiState.update {
                    it.copy(
                        saving = false,
                        isCreate = false,
                        name = detail.name,
                        version = detail.version,
                        ruleCode = detail.ruleCode,
                        dhEnabled = detail.dhEnabled,
                        slots = slots,
                        usedMembershipIds = usedMembershipIds(slots),
                        notice = detail.name,
                    )
                }
            } catch (e: AppException.Business) {
                // Code 10012 on an existing template: reload the server copy and show the message
                if (current.isCreate || e.code != 10012) {
                    // New templates and every other business code only report the message. The
                    // local draft is kept.
                    _uiState.update { it.copy(saving = false, errorMessage = e.toUserMessage()) }
                } else {
                    // Any failure of the reload itself falls through to exceptionHandler.
                    reloadAfterConflict(e.toUserMessage())
                }
            }
        }
    }

    /**
     * onDeleted runs only after the repository call returns. On success the saving flag is left
     * set, so edits and saves stay blocked.
     */
    fun delete(onDeleted: () -> Unit) {
        val current = _uiState.value
        val id = teamId ?: return
        if (!current.canEdit || current.saving || current.isCreate) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, errorMessage = null) }
            try {
                // The held version goes with the delete, the same as with an update.
                teamRepository.deleteLineupTemplate(id, editingTemplateId, current.version)
                onDeleted()
            } catch (e: AppException.Business) {
                // Code 10012 takes the same reload path as in save. Other business codes only show
                // their message.
                if (e.code == 10012) {
                    reloadAfterConflict(e.toUserMessage())
                } else {
                    _uiState.update { it.copy(saving = false, errorMessage = e.toUserMessage()) }
                }
            }
        }
    }

    /**
     * Both requests run concurrently inside coroutineScope. A members failure cancels the batting
     * request and propagates to the caller, while a batting failure is swallowed into an empty
     * map.
     */
    private suspend fun loadCandidates(id: Long): List<TemplateCandidate> = coroutineScope {
        val membersDeferred = async { teamRepository.getMembers(id, "ALL") }
        val battingDeferred = async {
            runCatching {
                teamRepository.getBattingBoard(id)
                    .items.associate { it.userId to it.avg }
            }.getOrDefault(emptyMap())
        }
        val avgByUser = battingDeferred.await()
        membersDeferred.await().map { member ->
            val userId = member.userId
            // ".---" is shown when the member has no user id or no average on the board.
            val avg = userId?.let { avgByUser[it] } ?: ".---"
            member.toCandidate(avg)
        }
    }

    private fun TeamMember.toCandidate(avg: String): TemplateCandidate {
        val status = rosterPlayerStatus()
        // The jersey number is appended only when present: rosterName "A" with jersey "7" gives "A
        // 7", and no jersey gives "A".
        val rawName = if (jerseyNumber.isNullOrBlank()) rosterName.orEmpty() else "${rosterName.orEmpty()} $jerseyNumber"
        // Only injured, left and retired statuses add a localized marker after the name. Every
        // other status leaves leadingLabel equal to rawName.
        val marker = when (status) {
            "INJURED" -> appContext.getString(R.string.roster_status_injured)
            "LEFT" -> appContext.getString(R.string.roster_status_left)
            "RETIRED" -> appContext.getString(R.string.roster_status_retired)
            else -> null
        }
        // name and jerseyNumber stay unadorned because selectPlayer copies them into the slot,
        // while leadingLabel and trailingLabel are only for showing.
        return TemplateCandidate(
            membershipId = membershipId,
            name = rosterName.orEmpty(),
            jerseyNumber = jerseyNumber.orEmpty(),
            status = status,
            avg = avg,
            leadingLabel = if (marker == null) rawName else "$rawName $marker",
            trailingLabel = appContext.getString(R.string.team_lineup_template_avg, avg),
        )
    }

    private suspend fun reloadAfterConflict(message: String) {
        // Without a resolved team this returns without clearing saving.
        val id = teamId ?: return
        // A template that was never saved has nothing to reload, so only the message is shown.
        if (editingTemplateId == 0L) {
            _uiState.update { it.copy(saving = false, errorMessage = message) }
            return
        }
        // Replaces the local draft and version with the server copy, so unsaved edits are lost and
        // the next save uses the fresh version.
        val detail = teamRepository.getLineupTemplate(id, editingTemplateId)
        val slots = draftsFrom(detail)
        _uiState.update {
            it.copy(
                loading = false,
                saving = false,
                isCreate = false,
                name = detail.name,
                version = detail.version,
                ruleCode = detail.ruleCode,
                dhEnabled = detail.dhEnabled,
                slots = slots,
                usedMembershipIds = usedMembershipIds(slots),
                errorMessage = message,
            )
        }
    }
}

/**
 * The empty slots of a new template: batting orders 1 to the rule's fielder count, plus one
 * non-batting pitcher slot when DH is on.
 */
private fun emptySlots(ruleCode: String, dhEnabled: Boolean): List<TemplateDraftSlot> = buildList {
    for (order in 1..fieldersForRule(ruleCode)) add(TemplateDraftSlot(order, null, "", "", ""))
    if (dhEnabled) add(TemplateDraftSlot(null, null, "", "", "P"))
}

private fun usedMembershipIds(slots: List<TemplateDraftSlot>): Set<Long> =
    slots.mapNotNull { it.membershipId }.toSet()

/** A stored template laid onto the empty slots of its rule and DH setting, matched by batting order. */
private fun draftsFrom(detail: TeamLineupTemplateDetail): List<TemplateDraftSlot> =
    emptySlots(detail.ruleCode, detail.dhEnabled).map { empty ->
        val stored = detail.slots.firstOrNull { it.battingOrder == empty.battingOrder } ?: return@map empty
        empty.copy(
            membershipId = stored.membershipId,
            displayName = stored.displayName,
            jerseyNumber = stored.jerseyNumber,
            fieldingPosition = stored.fieldingPosition,
        )
    }
