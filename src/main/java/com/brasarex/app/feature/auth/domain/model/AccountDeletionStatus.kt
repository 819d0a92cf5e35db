/*
 * Holds an account's deletion state: a status string, optional timing fields, and two lists of
 * teams marked as blocking.
 */
package com.brasarex.app.feature.auth.domain.model

data class AccountDeletionStatus(
    val status: String,
    val executeAfter: String? = null,
    val requestedAt: String? = null,
    val coolingDays: Int = 7,
    val blockingCaptainTeams: List<BlockingTeam> = emptyList(),
    val blockingActiveTeams: List<BlockingTeam> = emptyList()
) {
    /**
     * Named values for the status field.
     */
    companion object {
        const val STATUS_NONE = "NONE"
        const val STATUS_PENDING = "PENDING"
        const val STATUS_BLOCKED = "BLOCKED"
        const val STATUS_COMPLETED = "COMPLETED"
    }
}
