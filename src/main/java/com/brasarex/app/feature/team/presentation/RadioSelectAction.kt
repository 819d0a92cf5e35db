/*
 * Click handler that passes a choice entry's membership id to the vice-selection callback.
 */
package com.brasarex.app.feature.team.presentation

internal class RadioSelectAction(
    private val onSelectVice: (Long?) -> Unit,
    private val entry: ManagerEntry,
) : () -> Unit {
    override fun invoke() {
        onSelectVice((entry as ManagerEntry.Choice).membershipId)
    }
}
