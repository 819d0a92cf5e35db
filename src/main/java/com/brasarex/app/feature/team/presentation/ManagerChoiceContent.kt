/*
 * Draws one choice entry of the manager list, as a single-select radio row or a checkbox row
 * depending on the entry's radio flag. Each branch stores its click handler object in the
 * composition and rebuilds it only when the callback or the value it captures changes, so the row
 * keeps the same handler across recompositions. The optional badge text is passed to whichever row
 * is drawn.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import kotlin.Function2

internal class ManagerChoiceContent(
    private val entry: ManagerEntry,
    private val onSelectVice: (Long?) -> Unit,
    private val badge: String?,
    private val onToggleAdmin: (Long) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        ComposerKt.sourceInformation(composer, "C:ManagersScreen.kt#osq67c")
        // The body runs unless the caller's change bits report no change and the composer permits
        // skipping; in that case the whole group is skipped at skipToGroupEnd.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-306739387, changed, -1, "com.brasarex.app.feature.team.presentation.ManagerEditor.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ManagersScreen.kt:492)")
            }
            // The entry must be a ManagerEntry.Choice, because any other subtype makes this cast
            // throw.
            val isRadio = (entry as ManagerEntry.Choice).radio
            if (isRadio) {
                // Each branch has its own replaceable group, so the radio and checkbox rows never
                // reuse each other's remembered slots when the flag flips.
                composer.startReplaceGroup(1617385867)
                ComposerKt.sourceInformation(composer, "497@19161L36,493@18926L306")
                val title = entry.title
                val selected = entry.selected
                ComposerKt.sourceInformationMarkerStart(composer, 1576202665, "CC(remember):ManagersScreen.kt#9igjgp")
                // Kotlin's non-short-circuit `or` is used so that both changed calls always run
                // and record their current values.
                val invalid = composer.changed(onSelectVice) or composer.changedInstance(entry)
                val onSelect = onSelectVice
                val choiceEntry = entry
                var remembered = composer.rememberedValue()
                if (invalid || remembered == Composer.Empty) {
                    remembered = RadioSelectAction(onSelect, choiceEntry)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as Function0<Unit>
                ComposerKt.sourceInformationMarkerEnd(composer)
                ManagersScreenKt.ManagerChoiceRow(title, selected, onClick, badge, composer, 0, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1617765865)
                ComposerKt.sourceInformation(composer, "506@19666L133,501@19372L462")
                val membershipId = entry.membershipId
                val title = entry.title
                val selected = entry.selected
                val enabled = entry.enabled
                ComposerKt.sourceInformationMarkerStart(composer, 1576218922, "CC(remember):ManagersScreen.kt#9igjgp")
                val idKey = membershipId
                // The key is the id rather than the whole entry, so a change to only the title or
                // the selection keeps the same handler.
                val invalid = composer.changed(idKey) or composer.changed(onToggleAdmin)
                val onToggle = onToggleAdmin
                var remembered = composer.rememberedValue()
                if (invalid || remembered == Composer.Empty) {
                    remembered = AdminToggleAction(membershipId, onToggle)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as Function0<Unit>
                ComposerKt.sourceInformationMarkerEnd(composer)
                ManagersScreenKt.ManagerCheckRow(title, selected, enabled, onClick, badge, composer, 0, 0)
                composer.endReplaceGroup()
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
