/*
 * Click handler that forwards a membership id to the admin toggle callback, and does nothing when
 * the id is null.
 */
package com.brasarex.app.feature.team.presentation

internal class AdminToggleAction(
    private val membershipId: Long?,
    private val onToggleAdmin: (Long) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val id = membershipId
        if (id != null) {
            onToggleAdmin(id)
        }
    }
}
