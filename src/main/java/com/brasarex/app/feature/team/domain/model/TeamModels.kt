/*
 * Turns a member's membership and availability strings into one roster status, then splits members
 * into ended and active groups; each status lands in exactly one group.
 */
package com.brasarex.app.feature.team.domain.model

/**
 * Maps membership and availability to one of LEFT, RETIRED, INJURED or ACTIVE;
 * removed members count as LEFT and suspended ones as INJURED.
 */
fun TeamMember.rosterPlayerStatus(): String {
    // A null membership status becomes empty, so it falls through to the availability check.
    val membershipLifecycleStatus = membershipStatus.orEmpty()
    if (membershipLifecycleStatus == "LEFT" || membershipLifecycleStatus == "REMOVED") return "LEFT"
    if (membershipLifecycleStatus == "RETIRED") return "RETIRED"
    return when (availabilityStatus.orEmpty()) {
        "INJURED", "SUSPENDED" -> "INJURED"
        else -> "ACTIVE"
    }
}

fun TeamMember.isRosterEnded(): Boolean {
    val status = rosterPlayerStatus()
    return status == "LEFT" || status == "RETIRED"
}

fun TeamMember.isOnActiveRoster(): Boolean {
    val status = rosterPlayerStatus()
    return status == "ACTIVE" || status == "INJURED"
}
