/*
 * A team's id and name, used in the account deletion blocking lists.
 */
package com.brasarex.app.feature.auth.domain.model

data class BlockingTeam(
    val teamId: Long,
    val teamName: String
)
