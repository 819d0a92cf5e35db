/*
 * Handles a click on one dropdown entry. It passes the candidate's membershipId to onSelectPlayer
 * first, then sets expanded to false, which closes the menu.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.MutableState

private class PlayerDropdownItemClick(
    private val onSelectPlayer: (Long) -> Unit,
    private val candidate: TemplateCandidate,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        onSelectPlayer(candidate.membershipId)
        expanded.value = false
    }
}
