@file:JvmName("ScorersEditorStateKt")

package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.model.TeamMember

/** 可选记分员：排除队长（含 roles 含 CAPTAIN 者）与停赛队员。 */
internal fun eligibleScorerMembershipIds(
    members: List<TeamMember>,
    captainMembershipId: Long?,
): Set<Long> =
    members.asSequence()
        .filter { (captainMembershipId == null || it.membershipId != captainMembershipId) && TeamAccess.ROLE_CAPTAIN !in it.roles }
        .filter { it.availabilityStatus != "SUSPENDED" }
        .map { it.membershipId }
        .toSet()

/** 最少可选记分员数。 */
internal const val MIN_SCORER_SELECTION = 0

/** 只保留仍可选的记分员。 */
internal fun sanitizeScorerSelection(
    selected: Set<Long>,
    members: List<TeamMember>,
    captainMembershipId: Long?,
): Set<Long> = selected.intersect(eligibleScorerMembershipIds(members, captainMembershipId))
