/*
 * Keeps a role picker's choices in a shared list state; toggling builds a new list and passes it
 * to setDpSelected, and confirming hands the current list to a callback.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.MutableState

private fun selectedRolesOf(state: MutableState<List<String>>): List<String> {
    return state.value
}

// Deselects the candidate's role, or selects it while keeping at most two roles
// (the oldest selection is dropped when two are already chosen).
private fun toggleRoleSelection(
    selected: Boolean,
    candidate: DpCandidate,
    state: MutableState<List<String>>
) {
    state.setDpSelected(
        when {
            selected -> selectedRolesOf(state) - candidate.role
            // With two already chosen, ["A","B"] plus "C" becomes ["B","C"].
            selectedRolesOf(state).size < 2 -> selectedRolesOf(state) + candidate.role
            else -> selectedRolesOf(state).drop(1) + candidate.role
        }
    )
}

private fun notifySelectedRoles(
    onConfirmDp: (List<String>) -> Unit,
    state: MutableState<List<String>>
) {
    // Reads the state at call time, so it reflects every earlier toggle.
    onConfirmDp(selectedRolesOf(state))
}
