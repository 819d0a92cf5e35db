/*
 * Lets a team list item answer permission checks using its own capabilities and roles.
 */
@file:JvmName("TeamAccessKt")

package com.brasarex.app.feature.team.domain

import com.brasarex.app.feature.team.domain.model.MyTeamItem

fun MyTeamItem.allows(code: String): Boolean =
    TeamAccess.allows(capabilities, myRoles, code)
