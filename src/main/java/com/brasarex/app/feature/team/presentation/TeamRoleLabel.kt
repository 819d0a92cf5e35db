package com.brasarex.app.feature.team.presentation

import com.brasarex.app.R

/**
 * The role label for a staff member: captain first, then vice-captain, admin and scorer.
 * Null when the member holds none of these roles.
 */
fun staffRoleLabelRes(roles: List<String>): Int? = when {
    "CAPTAIN" in roles -> R.string.team_role_captain
    "VICE_CAPTAIN" in roles -> R.string.team_role_vice_captain
    "ADMIN" in roles -> R.string.team_role_admin
    "SCORER" in roles -> R.string.team_role_scorer
    else -> null
}
