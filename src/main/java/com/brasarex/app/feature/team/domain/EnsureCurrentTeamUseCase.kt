/*
 * Picks the current team from the user's team list, saves it with its roles and capabilities to
 * preferences, and returns a Session snapshot. invoke fetches the teams from the repository and
 * passes them to sync, while sync can be called directly with a list already loaded. Session
 * answers permission checks through TeamAccess, so server capabilities take precedence over roles.
 */
package com.brasarex.app.feature.team.domain

import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import javax.inject.Inject

/**
 * 保证「有球队时必有当前球队」：[invoke] 拉取我的球队列表并对齐当前球队；
 * 已有球队列表时也可直接调用 [sync] 纠正无效 teamId。
 */
class EnsureCurrentTeamUseCase @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences
) {
    data class Session(
        val teamId: Long?,
        val roles: List<String>,
        /** 服务端权限点；空时按 roles 兜底 */
        val capabilities: List<String> = emptyList()
    ) {
        val hasTeam: Boolean get() = teamId != null
        fun isCaptain(): Boolean = allows(TeamAccess.TEAM_GOVERN)
        /**
         * Unlike the other checks, this reads roles only and ignores capabilities.
         */
        fun isScorer(): Boolean = TeamAccess.ROLE_SCORER in roles
        val canCreateDirectMatch: Boolean get() = allows(TeamAccess.MATCH_SCORE)

        fun allows(code: String): Boolean =
            TeamAccess.allows(capabilities, roles, code)
    }

    suspend operator fun invoke(): Session = sync(teamRepository.getMyTeams())

    /**
     * 与 [teams] 对齐当前球队与角色；无球队时清空选中态。
     */
    suspend fun sync(teams: List<MyTeamItem>): Session {
        // With no teams, the stored selection is cleared so that a stale team id never remains.
        if (teams.isEmpty()) {
            userPreferences.setCurrentTeamSession(null, emptyList(), emptyList())
            return Session(null, emptyList())
        }
        val storedId = userPreferences.getCurrentTeamId()
        // A stored id that matches none of the teams falls back to the first team, so a stored 7
        // with teams [3, 5] selects 3.
        val item = teams.firstOrNull { storedId != null && it.team.teamId == storedId }
            ?: teams.first()
        userPreferences.setCurrentTeamSession(
            item.team.teamId, item.myRoles, item.capabilities
        )
        return Session(item.team.teamId, item.myRoles, item.capabilities)
    }

    companion object {
        const val ROLE_CAPTAIN = TeamAccess.ROLE_CAPTAIN
        const val ROLE_ADMIN = TeamAccess.ROLE_ADMIN
        const val ROLE_VICE_CAPTAIN = TeamAccess.ROLE_VICE_CAPTAIN
        const val ROLE_SCORER = TeamAccess.ROLE_SCORER
    }
}
