/*
 * Drives the lineup editor of one match, named by the "matchId" saved-state argument. refresh
 * loads the match, both lineups and the lineup pool into one LineupUiState. Slot, bench, DH and
 * template edits change only that state until save sends both sides with the held matchVersion.
 * Rosters, temp and virtual players, template saving, side swap, start and cancel go to the server
 * at once. Failures reach one handler that clears the busy flags and shows the message.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupPool
import com.brasarex.app.feature.match.domain.model.LineupPoolItem
import com.brasarex.app.feature.match.domain.model.LineupSlot
import com.brasarex.app.feature.match.domain.model.LineupTemplate
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.UpdateMatchParams
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every local edit below is a pure transform passed to _uiState.update, so each one reads and
 * writes the whole state in one step; server actions instead read _uiState.value before launching
 * and report failures only through exceptionHandler. The map of applied templates lives in this
 * instance alone, outside the exposed state.
 */
@HiltViewModel
class LineupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val teamRepository: TeamRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val userPreferences: UserPreferences,
) : ViewModel() {

    /**
     * checkNotNull throws at construction when the argument is absent, so every later call can
     * rely on one fixed matchId for the life of this instance.
     */
    private val matchId: Long = checkNotNull(savedStateHandle.get<Long>("matchId"))

    /**
     * Only matchId is set at first; every other field keeps its default until the first refresh
     * completes.
     */
    private val _uiState = MutableStateFlow(LineupUiState(matchId = matchId))
    val uiState: StateFlow<LineupUiState> = _uiState.asStateFlow()

    /** The template last applied to each side, for resetToTemplate. */
    private val appliedTemplates = mutableMapOf<LineupSide, LineupTemplate>()

    /**
     * This handler catches what escapes any coroutine launched with it. It clears all five busy
     * flags whatever the operation was, so a failed template load also clears saving. The slots,
     * bench, started, cancelled and leaveReady are left untouched, so the user's edits survive an
     * error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                saving = false,
                starting = false,
                cancelling = false,
                templateListLoading = false,
                errorMessage = throwable.toUserMessage(),
            )
        }
    }

    /**
     * Loading begins as soon as the instance is created, with no call needed from the screen.
     */
    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // The spinner shows only while nothing has been loaded, meaning both players and home
            // slots are empty; later refreshes keep the current content on screen while they run.
            _uiState.update { it.copy(loading = it.players.isEmpty() && it.homeSlots.isEmpty(), errorMessage = null) }
            // The session is fetched before the parallel loads and decides the permission flags
            // below; if it throws, nothing else is requested.
            val session = ensureCurrentTeam()
            // coroutineScope makes the three requests children of one scope: they run at once, and
            // if any fails the others are cancelled and the exception reaches exceptionHandler.
            coroutineScope {
                val detailDeferred = async { matchRepository.getMatch(matchId, forceRefresh = true) }
                val lineupsDeferred = async { matchRepository.getLineups(matchId) }
                val poolDeferred = async { matchRepository.getLineupPool(matchId) }
                val detail = detailDeferred.await()
                val lineups = lineupsDeferred.await()
                val pool = poolDeferred.await()
                // Sides are found by their code, so either may be null; names then fall back to
                // the match's own names or an empty string, and the source and team fields stay
                // null.
                val home = detail.sides.firstOrNull { it.sideCode == "HOME" }
                val away = detail.sides.firstOrNull { it.sideCode == "AWAY" }
                val dhAllowed = dhAllowedForRule(detail.ruleCode)
                val canScore = session.allows("MATCH_SCORE")
                // The teamId null check keeps a session with no team from matching a match with no
                // host team.
                val isHost = session.teamId != null && session.teamId == detail.hostTeamId
                // matchVersion takes the larger of the two replies, for example detail 7 and
                // lineups 8 give 8. DH is on for a side only when the rule allows it and either
                // the match enables it or a saved slot already holds "DH". For a linked away team,
                // only that team's session may edit the away roster; otherwise the host may.
                _uiState.update { state ->
                    val base = state.copy(
                        loading = false,
                        matchVersion = maxOf(detail.matchVersion, lineups.matchVersion),
                        matchKind = detail.matchKind,
                        ruleCode = detail.ruleCode,
                        fielders = detail.fielders,
                        dhAllowed = dhAllowed,
                        useExtraFielder = detail.useExtraFielder,
                        homeSideSource = home?.sideSource,
                        awaySideSource = away?.sideSource,
                        awayTeamId = away?.teamId,
                        hostTeamId = detail.hostTeamId,
                        eventId = detail.eventId ?: pool.eventId,
                        homeName = home?.nameSnapshot ?: detail.homeName.orEmpty(),
                        awayName = away?.nameSnapshot ?: detail.awayName.orEmpty(),
                        homeDh = dhAllowed && (detail.dhEnabled || lineups.homeSlots.any { it.fieldingPosition == "DH" }),
                        awayDh = dhAllowed && (detail.dhEnabled || lineups.awaySlots.any { it.fieldingPosition == "DH" }),
                        isHostEditor = isHost,
                        canEditHomeRoster = isHost && canScore,
                        canEditAwayRoster = canScore &&
                            if (away?.sideSource == "LINKED_TEAM") session.teamId == away.teamId else isHost,
                        allowTempPlayers = detail.allowTempPlayers || MatchKinds.isTraining(detail.matchKind),
                        isCaptain = session.isCaptain(),
                        isScorer = session.isScorer(),
                        canScoreMatch = canScore,
                        canCancelProtected = session.allows("MATCH_CANCEL_PROTECTED"),
                        canWriteTemplate = session.allows("LINEUP_TEMPLATE_WRITE"),
                    )
                    // The pool goes in before the lineups, and withLineups is applied to this
                    // freshly built state, so the trimming of training batting orders uses this
                    // refresh's fielders, DH flags and match kind.
                    base.withPool(pool, lineups.players).withLineups(lineups)
                }
            }
        }
    }

    fun selectSide(side: LineupSide) {
        _uiState.update { it.copy(activeSide = side) }
    }

    fun toggleFlipped() {
        _uiState.update { it.copy(flipped = !it.flipped) }
    }

    fun toggleDh(side: LineupSide, enabled: Boolean) {
        _uiState.update { state ->
            if (!state.dhAllowed) return@update state
            // Normalizing with the new flag adds the pitcher slot without a batting order when
            // enabling, and drops that slot and clears any "DH" position when disabling. Players
            // pushed out this way are merged onto the bench by comparing the old starters with the
            // new ones.
            val next = normalizeStarters(state.slotsOf(side), state.fielders, enabled, state.isTraining)
            // The flag and the starters change in the same update, so the state never shows one
            // without the other.
            val dhState = if (side == LineupSide.Home) state.copy(homeDh = enabled) else state.copy(awayDh = enabled)
            dhState.withSide(side, next, mergeDisplacedToBench(state.slotsOf(side), state.benchOf(side), next))
        }
    }

    /** Puts [candidate] (null clears) into slot [index]; it leaves any other slot and the bench. */
    fun assignCandidate(side: LineupSide, index: Int, candidate: LineupCandidate?) {
        // The chosen slot keeps its batting order and fielding position and takes only the
        // player's identity fields. Any other slot or bench row with the same candidate key is
        // emptied, so one player holds at most one place.
        _uiState.update { state ->
            val key = candidate?.getKey()
            val slots = state.slotsOf(side).mapIndexed { i, slot ->
                when {
                    i == index -> slot.copy(
                        membershipId = candidate?.membershipId,
                        matchPlayerId = candidate?.matchPlayerId,
                        displayName = candidate?.displayName,
                        jerseyNumber = candidate?.jerseyNumber,
                        avatarUrl = candidate?.avatarUrl,
                    )
                    // The null check on key keeps a clear, where candidate is null, from emptying
                    // other slots.
                    key != null && slot.candidateKey == key -> slot.withoutPlayer()
                    else -> slot
                }
            }
            state.withSide(side, slots, state.benchOf(side).filterNot { key != null && it.getCandidateKey() == key })
        }
    }

    /** Another slot that holds [position] takes this slot's old position. */
    fun changeSlotPosition(side: LineupSide, index: Int, position: String) {
        // This swaps positions. For example, if slot 2 plays "SS" and is set to "CF" while slot 5
        // holds "CF", slot 5 gets "SS". Only the first slot that holds the position is swapped,
        // and an index out of range leaves the state unchanged.
        _uiState.update { state ->
            val slots = state.slotsOf(side).toMutableList()
            val current = slots.getOrNull(index) ?: return@update state
            val occupied = slots.indexOfFirst { it.fieldingPosition == position }
            slots[index] = current.copy(fieldingPosition = position)
            if (occupied >= 0 && occupied != index) {
                slots[occupied] = slots[occupied].copy(fieldingPosition = current.fieldingPosition)
            }
            state.withSide(side, slots, state.benchOf(side))
        }
    }

    /** A virtual player's jersey is saved at once; a member's stays local. */
    fun changeSlotJersey(side: LineupSide, index: Int, jersey: String) {
        // The slot is read before the edit, so its ids decide below whether the server is called.
        val slot = _uiState.value.slotsOf(side).getOrNull(index) ?: return
        _uiState.update { state ->
            state.withSide(
                side,
                state.slotsOf(side).mapIndexed { i, s -> if (i == index) s.copy(jerseyNumber = jersey) else s },
                state.benchOf(side),
            )
        }
        val matchPlayerId = slot.matchPlayerId
        // A slot with a match player but no membership counts as virtual. Only the jersey is sent,
        // with the name left null; the server's reply then overwrites the local value through
        // renameVirtualPlayer.
        if (slot.membershipId == null && matchPlayerId != null) {
            renameVirtualPlayer(matchPlayerId, jerseyNumber = jersey)
        }
    }

    /** Training only: one more batting order, up to [TRAINING_MAX_BATTING_ORDER]. */
    fun addBattingOrder(side: LineupSide) {
        _uiState.update { state ->
            val slots = state.slotsOf(side)
            // The highest batting order present, or 0 when none. Outside training, or once the
            // maximum is reached, nothing changes.
            val last = slots.mapNotNull { it.battingOrder }.maxOrNull() ?: 0
            if (!state.isTraining || last >= TRAINING_MAX_BATTING_ORDER) return@update state
            // An empty slot is added at last + 1 and the list is normalized in training mode, so
            // the range grows to it. For example, with fielders 9 and last 9 the starters become
            // orders 1 to 10, plus the pitcher's slot when DH is on.
            val next = normalizeStarters(slots + LineupSlot(last + 1, ""), state.fielders, state.dhOf(side), true)
            state.withSide(side, next, state.benchOf(side))
        }
    }

    /** Training only: drops the last batting order beyond the fielders; its player goes to the bench. */
    fun removeBattingOrder(side: LineupSide) {
        _uiState.update { state ->
            val slots = state.slotsOf(side)
            val last = slots.mapNotNull { it.battingOrder }.maxOrNull() ?: 0
            // The count never drops below fielders. For example, with fielders 9 and last 11, the
            // slots at order 11 are removed and normalizing yields orders 1 to 10.
            if (!state.isTraining || last <= state.fielders) return@update state
            val next = normalizeStarters(slots.filterNot { it.battingOrder == last }, state.fielders, state.dhOf(side), true)
            state.withSide(side, next, mergeDisplacedToBench(slots, state.benchOf(side), next))
        }
    }

    /**
     * The random localId is the only handle that selectBenchPlayer, changeBenchJersey and
     * removeBenchRow use to find this row.
     */
    fun addBenchRow(side: LineupSide) {
        _uiState.update { state ->
            state.withSide(side, state.slotsOf(side), state.benchOf(side) + LineupBenchRow(UUID.randomUUID().toString()))
        }
    }

    fun selectBenchPlayer(localId: String, candidate: LineupCandidate?) {
        // The change applies to whichever bench holds localId. isTemp is true only for a candidate
        // without a membership; a null candidate empties the row and sets isTemp to false.
        updateBenchRow(localId) {
            it.copy(
                membershipId = candidate?.membershipId,
                matchPlayerId = candidate?.matchPlayerId,
                displayName = candidate?.displayName,
                jerseyNumber = candidate?.jerseyNumber,
                avatarUrl = candidate?.avatarUrl,
                isTemp = candidate != null && candidate.membershipId == null,
            )
        }
    }

    fun changeBenchJersey(localId: String, jersey: String) {
        updateBenchRow(localId) { it.copy(jerseyNumber = jersey) }
    }

    /**
     * Both benches are filtered because localIds are random UUIDs, so no side is needed to find
     * the row.
     */
    fun removeBenchRow(localId: String) {
        _uiState.update { state ->
            state.copy(
                homeBench = state.homeBench.filterNot { it.localId == localId },
                awayBench = state.awayBench.filterNot { it.localId == localId },
            )
        }
    }

    /** Empties the active side's starters and bench. */
    fun clearAll() {
        _uiState.update { state ->
            val side = state.activeSide
            // With no input slots, normalizing gives empty orders 1 to fielders (in training too,
            // since the highest order 0 is raised to fielders), plus a "P" slot when DH is on. The
            // bench is emptied, not merged, and nothing reaches the server until save.
            state.withSide(side, normalizeStarters(emptyList(), state.fielders, state.dhOf(side), state.isTraining), emptyList())
        }
    }

    /** Sends both sides; with [leave] the screen may close once it is saved. */
    fun save(leave: Boolean = false) {
        // The state sent is this snapshot; the reply is then applied through withLineups, which
        // replaces both benches and the version.
        val state = _uiState.value
        if (state.saving) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, errorMessage = null) }
            val lineups = putLineups(state)
            // leaveReady is set only after a successful save; on failure the handler clears saving
            // and leaveReady keeps its earlier value.
            _uiState.update { it.withLineups(lineups).copy(saving = false, leaveReady = leave) }
        }
    }

    /** Saves both sides, then starts the match with the version the save returned. */
    fun start() {
        val state = _uiState.value
        if (state.starting || state.saving) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(starting = true, errorMessage = null) }
            val lineups = putLineups(state)
            // The saved lineups are applied before starting, so if startMatch fails they stay in
            // the state and only the error and the cleared busy flags follow.
            _uiState.update { it.withLineups(lineups) }
            matchRepository.startMatch(matchId, lineups.matchVersion)
            _uiState.update { it.copy(starting = false, started = true) }
        }
    }

    fun cancelMatch() {
        // The guard blocks a second cancel while one is running; cancelled is set only after the
        // server call returns.
        if (_uiState.value.cancelling) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(cancelling = true, errorMessage = null) }
            matchRepository.cancelMatch(matchId)
            _uiState.update { it.copy(cancelling = false, cancelled = true) }
        }
    }

    fun swapSides() {
        val state = _uiState.value
        if (state.saving) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, errorMessage = null) }
            // The version comes from the snapshot taken before launch. saving is cleared before
            // refresh, which runs in its own coroutine and is not awaited here.
            matchRepository.swapSides(matchId, state.matchVersion)
            _uiState.update { it.copy(saving = false) }
            refresh()
        }
    }

    /** Changes the away side (name, source, linked team, logo), then reloads the match. */
    fun updateAwaySide(awayName: String?, awaySideSource: String?, awayTeamId: Long?, awayLogoAssetId: String?) {
        val state = _uiState.value
        if (state.saving) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, errorMessage = null) }
            // Each argument is passed as given, including nulls, with the held version.
            matchRepository.updateMatch(
                matchId,
                UpdateMatchParams(state.matchVersion, awayName, awaySideSource, awayTeamId, awayLogoAssetId),
            )
            _uiState.update { it.copy(saving = false) }
            refresh()
        }
    }

    /** Saves the roster picked for [side]; the lineups are reloaded, since the players may change. */
    fun saveRoster(side: LineupSide, membershipIds: Set<Long>) {
        val state = _uiState.value
        if (state.saving) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(saving = true, errorMessage = null) }
            val ids = membershipIds.toList()
            // Both roster calls return a pool whose jerseyRemapped list becomes the notice, shown
            // until acknowledgeJerseyRemap empties it. The set is passed in its iteration order.
            val pool = if (side == LineupSide.Home) {
                matchRepository.putHomeRoster(matchId, state.matchVersion, ids)
            } else {
                matchRepository.putAwayRoster(matchId, state.matchVersion, ids)
            }
            _uiState.update { it.copy(saving = false, jerseyRemapNotice = pool.jerseyRemapped) }
            refresh()
        }
    }

    /** Adds a temp player to [side]; a stale matchVersion (30002) is read again and tried once more. */
    fun addTempPlayer(side: LineupSide, name: String, jersey: String) {
        // These codes match the sideCode values compared in refresh and withPool.
        val sideCode = if (side == LineupSide.Home) "HOME" else "AWAY"
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(errorMessage = null) }
            // The call returns the new player and the new match version. The version is read at
            // call time, not from a snapshot, and the name and jersey are trimmed on each attempt.
            val (player, version) = try {
                matchRepository.addTempPlayer(matchId, _uiState.value.matchVersion, sideCode, name.trim(), jersey.trim())
            } catch (e: Exception) {
                // Only a RetryVersion decision leads to a retry; any other exception is rethrown
                // to the handler. The second call is not wrapped, so there is at most one retry.
                if (classifyTempAdd(e, alreadyRetriedVersion = false) != TempAddDecision.RetryVersion) throw e
                // Only the version is taken from this forced reload; the rest of the state is not
                // refreshed.
                val fresh = matchRepository.getMatch(matchId, forceRefresh = true).matchVersion
                matchRepository.addTempPlayer(matchId, fresh, sideCode, name.trim(), jersey.trim())
            }
            // The player is appended to players and, as a candidate, to that side's pool alone;
            // the slots are not touched.
            _uiState.update { state ->
                val candidate = player.toCandidate()
                state.copy(
                    matchVersion = version,
                    players = state.players + player,
                    homePool = if (side == LineupSide.Home) state.homePool + candidate else state.homePool,
                    awayPool = if (side == LineupSide.Away) state.awayPool + candidate else state.awayPool,
                )
            }
        }
    }

    /** Renames a virtual player or changes its jersey; null leaves that field as it is. */
    fun renameVirtualPlayer(matchPlayerId: Long, nameSnapshot: String? = null, jerseyNumber: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            // The version is read at call time, so back-to-back jersey edits each send the version
            // held just then.
            val (player, version) = matchRepository.updateVirtualPlayer(
                matchId, matchPlayerId, _uiState.value.matchVersion, nameSnapshot, jerseyNumber,
            )
            // The reply replaces every entry with the same matchPlayerId in players, both pools
            // and both slot lists; bench rows keep their old name and jersey.
            _uiState.update { state ->
                val candidate = player.toCandidate()
                fun List<LineupCandidate>.replaced() = map { if (it.matchPlayerId == matchPlayerId) candidate else it }
                fun LineupSlot.renamed() =
                    if (this.matchPlayerId == matchPlayerId) copy(displayName = candidate.displayName, jerseyNumber = candidate.jerseyNumber) else this
                state.copy(
                    matchVersion = version,
                    players = state.players.map { if (it.matchPlayerId == matchPlayerId) player else it },
                    homePool = state.homePool.replaced(),
                    awayPool = state.awayPool.replaced(),
                    homeSlots = state.homeSlots.map { it.renamed() },
                    awaySlots = state.awaySlots.map { it.renamed() },
                )
            }
        }
    }

    /** Loads the match's templates for the template menu; an empty list bumps templateEmptyToken. */
    fun loadTemplates() {
        // The guard drops a second request while one is loading.
        if (_uiState.value.templateListLoading) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(templateListLoading = true) }
            val templates = matchRepository.listLineupTemplates(matchId)
            // Exactly one token goes up per load: the menu token when templates came back, the
            // empty token when none did. Because they are counters, each load is a new value the
            // screen can react to even when the result repeats.
            _uiState.update {
                it.copy(
                    lineupTemplates = templates,
                    templatesLoaded = true,
                    templateListLoading = false,
                    templateMenuToken = if (templates.isEmpty()) it.templateMenuToken else it.templateMenuToken + 1,
                    templateEmptyToken = if (templates.isEmpty()) it.templateEmptyToken + 1 else it.templateEmptyToken,
                )
            }
        }
    }

    /**
     * Writes [template] over the active side's starters: members outside the roster are skipped
     * (templateSkipCount), displaced starters go to the bench.
     */
    fun applyTemplate(template: LineupTemplate) {
        _uiState.update { state ->
            val side = state.activeSide
            // The template is recorded per side so that resetToTemplate can apply it again.
            appliedTemplates[side] = template
            val pool = if (side == LineupSide.Home) state.homePool else state.awayPool
            val current = state.slotsOf(side)
            // A template's DH setting counts only where the rule allows DH; otherwise the side
            // ends with DH off.
            val dh = state.dhAllowed && template.dhEnabled
            // Each template slot is matched to the pool by membershipId. On a match it takes the
            // pool's current match player, name, jersey and avatar; otherwise it keeps the
            // template's name and jersey, with no match player or avatar.
            val written = template.slots.map { slot ->
                val candidate = pool.firstOrNull { it.membershipId == slot.membershipId }
                LineupSlot(
                    battingOrder = slot.battingOrder,
                    fieldingPosition = slot.fieldingPosition,
                    membershipId = slot.membershipId,
                    matchPlayerId = candidate?.matchPlayerId,
                    displayName = candidate?.displayName ?: slot.displayName,
                    jerseyNumber = candidate?.jerseyNumber ?: slot.jerseyNumber,
                    avatarUrl = candidate?.avatarUrl,
                )
            }
            // Roster ids are gathered from the pool, the current starters and the bench; they
            // decide which written slots are laid over the starters.
            val rosterIds = rosterMembershipIds(pool, current, state.benchOf(side))
            val next = overlayTemplateSlots(current, written, state.fielders, dh, state.isTraining, rosterIds)
            val dhState = if (side == LineupSide.Home) state.copy(homeDh = dh) else state.copy(awayDh = dh)
            // templateSkipCount counts written slots whose membership is not in those ids; for
            // example, 9 template slots with 2 absent members give 2.
            dhState.withSide(side, next, mergeDisplacedToBench(current, state.benchOf(side), next)).copy(
                templateApplyName = template.name,
                templateSkipCount = written.count { it.membershipId !in rosterIds },
            )
        }
    }

    /** Applies the active side's last template again, dropping the edits made since. */
    fun resetToTemplate() {
        // Nothing happens if no template has been applied on the active side during this instance.
        appliedTemplates[_uiState.value.activeSide]?.let(::applyTemplate)
    }

    fun saveAsTemplate(side: LineupSide, name: String) {
        // Only slots holding a player are sent, read before launch. Clearing templatesLoaded
        // afterwards marks the list as no longer loaded.
        val slots = _uiState.value.slotsOf(side).filter { it.hasPlayer }
        viewModelScope.launch(exceptionHandler) {
            val saved = matchRepository.createLineupTemplate(matchId, name.trim(), slots)
            _uiState.update { it.copy(templateSavedName = saved, templatesLoaded = false) }
        }
    }

    fun acknowledgeJerseyRemap() {
        // The notice is emptied rather than set to null.
        _uiState.update { it.copy(jerseyRemapNotice = emptyList()) }
    }

    fun dismissToast() {
        // All transient messages are cleared together, including the template apply and save
        // notices.
        _uiState.update { it.copy(errorMessage = null, templateApplyName = null, templateSkipCount = 0, templateSavedName = null) }
    }

    /**
     * Empty starters are dropped, and bench rows pass through toSlot, which drops rows without a
     * player; the version is the one in the given state.
     */
    private suspend fun putLineups(state: LineupUiState): Lineups =
        matchRepository.putLineups(
            matchId,
            state.matchVersion,
            state.homeSlots.filter { it.hasPlayer },
            state.awaySlots.filter { it.hasPlayer },
            state.homeBench.mapNotNull { it.toSlot() },
            state.awayBench.mapNotNull { it.toSlot() },
        )

    /**
     * Both benches are mapped, but since localIds are random UUIDs only one row should match.
     */
    private fun updateBenchRow(localId: String, change: (LineupBenchRow) -> LineupBenchRow) {
        _uiState.update { state ->
            state.copy(
                homeBench = state.homeBench.map { if (it.localId == localId) change(it) else it },
                awayBench = state.awayBench.map { if (it.localId == localId) change(it) else it },
            )
        }
    }
}

/**
 * These pickers route every per-side read and write through one path, so Home and Away share all
 * the edit logic.
 */
private fun LineupUiState.slotsOf(side: LineupSide) = if (side == LineupSide.Home) homeSlots else awaySlots

private fun LineupUiState.benchOf(side: LineupSide) = if (side == LineupSide.Home) homeBench else awayBench

private fun LineupUiState.dhOf(side: LineupSide) = if (side == LineupSide.Home) homeDh else awayDh

/**
 * Slots and bench are always written together for a side, so the two cannot come from different
 * edits.
 */
private fun LineupUiState.withSide(side: LineupSide, slots: List<LineupSlot>, bench: List<LineupBenchRow>) =
    if (side == LineupSide.Home) copy(homeSlots = slots, homeBench = bench) else copy(awaySlots = slots, awayBench = bench)

/** Server lineups in; in training the batting orders shown locally are kept. */
private fun LineupUiState.withLineups(lineups: Lineups) = copy(
    matchVersion = lineups.matchVersion.takeIf { it > 0 } ?: matchVersion,
    players = lineups.players.ifEmpty { players },
    homeSlots = preserveTrainingBattingCapacity(lineups.homeSlots, homeSlots, fielders, homeDh, isTraining),
    awaySlots = preserveTrainingBattingCapacity(lineups.awaySlots, awaySlots, fielders, awayDh, isTraining),
    homeBench = lineups.homeBench.map { it.toBenchRow() },
    awayBench = lineups.awayBench.map { it.toBenchRow() },
    jerseyRemapNotice = lineups.jerseyRemapped.ifEmpty { jerseyRemapNotice },
)

/**
 * Each side's candidates: its roster, then its match players that the roster does not name (a
 * virtual side's placeholder players among them: they are its only players until renamed).
 */
private fun LineupUiState.withPool(pool: LineupPool, players: List<MatchPlayer>) = copy(
    homePool = pool.homeItems.map { it.toCandidate() }.withPlayers(players, "HOME"),
    awayPool = pool.awayCandidates.map {
        // Away candidates are built here directly: the name is rosterName, else the signup name,
        // else an empty string. No preferred position or avatar is carried, unlike home items
        // built by toCandidate.
        LineupCandidate(it.membershipId, it.matchPlayerId, it.rosterName ?: it.signupNameSnapshot.orEmpty(), it.jerseyNumber)
    }.withPlayers(players, "AWAY"),
    homeTeamPool = pool.homeTeamPool.map { it.toCandidate() },
    awayTeamPool = pool.awayTeamPool.map { it.toCandidate() },
    homeRosterConfirmed = pool.homeRosterConfirmed,
    awayRosterConfirmed = pool.awayRosterConfirmed,
)

private fun List<LineupCandidate>.withPlayers(players: List<MatchPlayer>, sideCode: String): List<LineupCandidate> {
    // Keys are prefixed "m:" and "p:" so membership ids and match player ids never collide.
    val known = flatMap { listOfNotNull(it.membershipId?.let { id -> "m:$id" }, it.matchPlayerId?.let { id -> "p:$id" }) }.toSet()
    // A match player of the side is appended only if none of its keys is known. For example, with
    // membership 5 already in the roster, a player with membership 5 and match player 40 is
    // dropped, while one with only match player 41 is added.
    return this + players
        .filter { it.sideCode == sideCode }
        .map { it.toCandidate() }
        .filter { c -> listOfNotNull(c.membershipId?.let { "m:$it" }, "p:${c.matchPlayerId}").none { it in known } }
}

/**
 * Pool items get a normalized preferred position and an empty name when the roster has none.
 */
private fun LineupPoolItem.toCandidate() = LineupCandidate(
    membershipId = membershipId,
    matchPlayerId = matchPlayerId,
    displayName = rosterName.orEmpty(),
    jerseyNumber = jerseyNumber,
    preferredFieldingPosition = normalizePreferredPosition(preferredFieldingPosition),
    avatarUrl = avatarUrl,
)

/**
 * Match players carry their snapshot name and jersey, but no preferred position.
 */
private fun MatchPlayer.toCandidate() = LineupCandidate(
    membershipId = membershipId,
    matchPlayerId = matchPlayerId,
    displayName = nameSnapshot.orEmpty(),
    jerseyNumber = jerseyNumberSnapshot,
    avatarUrl = avatarUrl,
)

/**
 * The batting order and fielding position stay, so the emptied slot keeps its place in the lineup.
 */
private fun LineupSlot.withoutPlayer() =
    copy(membershipId = null, matchPlayerId = null, displayName = null, jerseyNumber = null, avatarUrl = null)

/**
 * Each server bench entry gets a new random localId, so row ids change on every withLineups;
 * isTemp comes from isTempLineupSlot.
 */
private fun LineupSlot.toBenchRow() = LineupBenchRow(
    UUID.randomUUID().toString(), membershipId, matchPlayerId, displayName, jerseyNumber, avatarUrl, isTempLineupSlot(this),
)

/**
 * A row with neither a membership nor a match player becomes null and is not sent; any other row
 * is saved with no batting order and an empty position.
 */
private fun LineupBenchRow.toSlot(): LineupSlot? =
    if (membershipId == null && matchPlayerId == null) null else LineupSlot(null, "", membershipId, matchPlayerId, displayName, jerseyNumber, avatarUrl)
