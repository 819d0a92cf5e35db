/*
 * Maps permission codes to the roles that grant them and decides whether a member holds a code.
 * allows uses the server capabilities when there are any and otherwise derives codes from roles
 * through GRANTS. endLocked decides from a member's roles and the caller's governance right
 * whether that member is locked.
 */
package com.brasarex.app.feature.team.domain

/**
 * 端内权限点表；capabilities 为空时按角色兜底推导权限点。
 */
object TeamAccess {
    const val ROLE_CAPTAIN = "CAPTAIN"
    const val ROLE_ADMIN = "ADMIN"
    const val ROLE_SCORER = "SCORER"
    const val ROLE_VICE_CAPTAIN = "VICE_CAPTAIN"

    const val JOIN_REVIEW = "JOIN_REVIEW"
    const val ROSTER_WRITE = "ROSTER_WRITE"
    const val TEAM_PROFILE = "TEAM_PROFILE"
    const val LINEUP_TEMPLATE_WRITE = "LINEUP_TEMPLATE_WRITE"
    const val LINEUP_TEMPLATE_USE = "LINEUP_TEMPLATE_USE"
    const val EVENT_MANAGE = "EVENT_MANAGE"
    const val MATCH_SCORE = "MATCH_SCORE"
    const val MATCH_CANCEL_PROTECTED = "MATCH_CANCEL_PROTECTED"
    const val TEAM_GOVERN = "TEAM_GOVERN"

    private val MANAGERS = listOf(ROLE_CAPTAIN, ROLE_VICE_CAPTAIN, ROLE_ADMIN)
    private val SCORERS = listOf(ROLE_CAPTAIN, ROLE_VICE_CAPTAIN, ROLE_ADMIN, ROLE_SCORER)

    private val GRANTS: Map<String, List<String>> = mapOf(
        JOIN_REVIEW to MANAGERS,
        ROSTER_WRITE to MANAGERS,
        TEAM_PROFILE to MANAGERS,
        LINEUP_TEMPLATE_WRITE to MANAGERS,
        LINEUP_TEMPLATE_USE to SCORERS,
        EVENT_MANAGE to MANAGERS,
        MATCH_SCORE to SCORERS,
        MATCH_CANCEL_PROTECTED to MANAGERS,
        TEAM_GOVERN to listOf(ROLE_CAPTAIN)
    )

    /**
     * Returns every code that any of the given roles grants, so ["SCORER"] yields
     * LINEUP_TEMPLATE_USE and MATCH_SCORE, and an empty list yields none.
     */
    fun ofRoles(roles: List<String>): List<String> =
        GRANTS.filterValues { allowed -> allowed.any { it in roles } }.keys.toList()

    fun allows(capabilities: List<String>, roles: List<String>, code: String): Boolean {
        // A non-empty capabilities list replaces role derivation entirely, even if it leaves out
        // codes the roles would grant.
        val effective = capabilities.takeIf { it.isNotEmpty() } ?: ofRoles(roles)
        return code in effective
    }

    /**
     * 成员含队长时锁定；否则可治理者不锁定；
     * 其余情况下成员含副队长/管理/记分员时锁定。
     */
    fun endLocked(memberRoles: List<String>, canGovern: Boolean): Boolean =
        when {
            // This check comes first, so a captain member stays locked even when canGovern is
            // true.
            ROLE_CAPTAIN in memberRoles -> true
            canGovern -> false
            memberRoles.any {
                it == ROLE_VICE_CAPTAIN || it == ROLE_ADMIN || it == ROLE_SCORER
            } -> true
            else -> false
        }
}
