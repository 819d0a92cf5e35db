/*
 * Loads the current team's members, checks that the caller may govern the team, and exposes the
 * candidates plus the vice-captain and admin picks as one StateFlow. Picks are edited locally
 * through selectVice and toggleAdmin, which keep a member from being both vice-captain and admin.
 * Saving starts at requestSave and either goes straight to save or opens a confirm dialog driven
 * by removedNames, which confirmSave or dismissConfirm then close. The initial picks recorded by
 * load are the baseline for deciding what a save would revoke.
 */
package com.brasarex.app.feature.team.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.allows
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 安排管理员 ViewModel。
 *
 * 预选取自成员角色（副队长 = 含 VICE_CAPTAIN；管理员 = 含 ADMIN）。保存前若会撤销任一预选则先确认
 * （见 [TeamRepository.setManagers]）。
 */
@HiltViewModel
class ManagersViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ManagersUiState())
    val uiState: StateFlow<ManagersUiState> = _uiState.asStateFlow()

    /**
     * Any uncaught failure in a launched block, including non-business errors from setManagers,
     * clears both loading and saving so the screen does not stay stuck in progress.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(loading = false, saving = false, errorMessage = throwable.toUserMessage()) }
    }

    init {
        load()
    }

    /** 拉成员并映射为候选 + 当前分配预选；无治理权限时给出文案。 */
    fun load() {
        viewModelScope.launch(exceptionHandler) {
            // Resetting confirmNames also closes any open confirm dialog when a reload starts.
            _uiState.update { it.copy(loading = true, errorMessage = null, confirmNames = null) }
            val teamId = userPreferences.getCurrentTeamId()
            if (teamId == null) {
                _uiState.update { it.copy(loading = false, errorMessage = appContext.getString(R.string.team_affairs_need_team)) }
                return@launch
            }
            val membership = teamRepository.getMyTeams().firstOrNull { it.team.teamId == teamId }
            if (membership == null || !membership.allows("TEAM_GOVERN")) {
                _uiState.update {
                    it.copy(
                        loading = false,
                        candidates = emptyList(),
                        errorMessage = appContext.getString(R.string.team_affairs_captain_only),
                    )
                }
                return@launch
            }
            val members = teamRepository.getMembers(teamId)
            // Members whose toPick returns null are not offered as candidates.
            val picks = members.mapNotNull { it.toPick() }
            // Only the first member carrying VICE_CAPTAIN is taken as the vice-captain.
            val viceId = members.firstOrNull { it.roles.contains(TeamAccess.ROLE_VICE_CAPTAIN) }?.membershipId
            val adminIds = members.filter { it.roles.contains(TeamAccess.ROLE_ADMIN) }.map { it.membershipId }.toSet()
            _uiState.update {
                // The editable picks keep only ids found among candidates, while the initial
                // values keep every id read from roles. removedNames looks names up among
                // candidates, so baseline ids that are not candidates never appear in the confirm
                // dialog.
                it.copy(
                    loading = false,
                    candidates = picks,
                    viceId = viceId?.takeIf { id -> picks.any { pick -> pick.membershipId == id } },
                    adminIds = adminIds.filter { id -> picks.any { pick -> pick.membershipId == id } }.toSet(),
                    initialViceId = viceId,
                    initialAdminIds = adminIds,
                )
            }
        }
    }

    /** 单选副队长，空表示清除；选中者自动移出管理员集。 */
    fun selectVice(membershipId: Long?) {
        // Example: with admins {3, 4}, selectVice(3) gives viceId 3 and admins {4}, while
        // selectVice(null) clears the vice-captain and leaves admins unchanged.
        _uiState.update { state ->
            val adminIds = if (membershipId == null) state.adminIds else state.adminIds - membershipId
            state.copy(viceId = membershipId, adminIds = adminIds, errorMessage = null)
        }
    }

    /** 多选管理员切换；新登记为管理员的人若是当前副队长则取消其副队长。 */
    fun toggleAdmin(membershipId: Long) {
        _uiState.update { state ->
            val adminIds = if (membershipId in state.adminIds) state.adminIds - membershipId else state.adminIds + membershipId
            // The vice-captain check uses the set from before the toggle, so only adding an admin
            // can clear the vice-captain. Example: with viceId 5 and admins {3}, toggleAdmin(5)
            // gives admins {3, 5} and viceId null.
            val viceId = if (membershipId !in state.adminIds && state.viceId == membershipId) null else state.viceId
            state.copy(viceId = viceId, adminIds = adminIds, errorMessage = null)
        }
    }

    /**
     * 保存预处理：预选中无任何被撤项则直接下发，否则交确认框。
     */
    fun requestSave() {
        val state = _uiState.value
        // Nothing happens while a save is running or when there are no candidates, which covers
        // the no-team and no-permission states.
        if (state.saving || state.candidates.isEmpty()) return
        val removed = state.removedNames()
        if (removed.isNotEmpty()) {
            _uiState.update { it.copy(confirmNames = removed) }
        } else {
            save()
        }
    }

    /** 关闭确认框。 */
    fun dismissConfirm() {
        _uiState.update { it.copy(confirmNames = null) }
    }

    /** 确认撤销后下发保存。 */
    fun confirmSave() {
        _uiState.update { it.copy(confirmNames = null) }
        save()
    }

    private fun save() {
        // The state is read before launching, so picks changed after this call are not sent.
        val state = _uiState.value
        if (state.saving) return
        _uiState.update { it.copy(saving = true, errorMessage = null) }
        viewModelScope.launch(exceptionHandler) {
            // With no current team, the save clears saving and returns without reporting anything.
            val teamId = userPreferences.getCurrentTeamId() ?: run {
                _uiState.update { it.copy(saving = false) }
                return@launch
            }
            try {
                teamRepository.setManagers(teamId, state.viceId, state.adminIds.toList())
                _uiState.update { it.copy(saving = false, saved = true) }
            } catch (business: AppException.Business) {
                if (business.code == 20012) {
                    // 外部改动冲突：重载最新数据 + 文案。
                    // The reload fetches the server's current candidates and baseline picks and
                    // replaces the local edits. It clears the error as it starts, so the message
                    // is set after it.
                    load()
                    _uiState.update { it.copy(saving = false, errorMessage = appContext.getString(R.string.team_managers_conflict)) }
                } else {
                    _uiState.update { it.copy(saving = false, errorMessage = business.toUserMessage()) }
                }
            }
        }
    }

    /** 本次保存将被撤销管理权限的成员昵称（与初始分配相比）。 */
    private fun ManagersUiState.removedNames(): List<String> {
        // Example: the initial vice-captain is 7 and the current one is 8, and the initial admins
        // are {2, 3} while the current ones are {3, 7}. The result is the name of 7, then the name
        // of 2. Member 7 counts as removed because the vice-captain changed, even though 7 is now
        // an admin.
        val byId = candidates.associateBy { it.membershipId }
        val removed = mutableListOf<String>()
        initialViceId?.let { old ->
            if (old != viceId) byId[old]?.let { removed.add(it.name) }
        }
        (initialAdminIds - adminIds).forEach { id -> byId[id]?.let { removed.add(it.name) } }
        // distinct keeps a name only once, for example when one member held both roles at the
        // start.
        return removed.distinct()
    }
}
