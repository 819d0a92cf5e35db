package com.brasarex.app.feature.team.presentation

import com.brasarex.app.R
import com.brasarex.app.feature.team.domain.TeamAccess

/**
 * The role label for a staff member: captain first, then vice-captain, admin and scorer.
 * Null when the member holds none of these roles.
 */
fun staffRoleLabelRes(roles: List<String>): Int? = when {
    TeamAccess.ROLE_CAPTAIN in roles -> R.string.team_role_captain
    TeamAccess.ROLE_VICE_CAPTAIN in roles -> R.string.team_role_vice_captain
    TeamAccess.ROLE_ADMIN in roles -> R.string.team_role_admin
    TeamAccess.ROLE_SCORER in roles -> R.string.team_role_scorer
    else -> null
}
