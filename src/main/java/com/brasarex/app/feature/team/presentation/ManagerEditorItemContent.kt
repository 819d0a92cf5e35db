/*
 * Item content for the lazy manager editor list. It reads the entry at the given index and draws
 * one of three things: a section title for a heading, a grouped choice row for a choice, or an
 * empty-search message for the no-match marker. The scope and the index are compared against the
 * composer to build a dirty mask, and the item is skipped when neither has changed. For a choice,
 * the badge string is resolved from the entry's mark and passed, together with both callbacks, to
 * a ManagerChoiceContent, which ManagerGroupedRow draws with the entry's edge value.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.ColorKt
import kotlin.Function4
import kotlin.NoWhenBranchMatchedException

class ManagerEditorItemContent(
    private val items: List<Any?>,
    private val onSelectVice: (Long?) -> Unit,
    private val onToggleAdmin: (Long) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        val scopeDirty: Int
        // If the caller left the bits under mask 6 at zero, the scope is compared here and 4 is
        // added when it changed, or 2 when it is the same. Otherwise the caller's bits are kept as
        // they are.
        if ((changed and 6) == 0) {
            scopeDirty = changed or if (composer.changed(lazyItemScope)) 4 else 2
        } else {
            scopeDirty = changed
        }
        val dirty: Int
        // The index follows the same pattern under mask 48, adding 32 when it changed or 16 when
        // it is the same.
        if ((changed and 48) == 0) {
            dirty = scopeDirty or if (composer.changed(index)) 32 else 16
        } else {
            dirty = scopeDirty
        }
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Every element of items must be a ManagerEntry, and index must fall inside items.
            val managerEntry = items[index] as ManagerEntry
            composer.startReplaceGroup(-1754802708)
            ComposerKt.sourceInformation(composer, "CN(entry):ManagersScreen.kt#osq67c")
            if (managerEntry is ManagerEntry.Heading) {
                composer.startReplaceGroup(-2134816256)
                ComposerKt.sourceInformation(composer, "488@18624L25")
                ManagersScreenKt.SectionTitle(managerEntry.title, composer, 0)
                composer.endReplaceGroup()
            } else if (managerEntry is ManagerEntry.Choice) {
                composer.startReplaceGroup(-1754686149)
                ComposerKt.sourceInformation(composer, "491@18845L1045,491@18808L1082")
                val badge: String?
                val mark = managerEntry.mark
                // When there is no mark, the badge is null, and an empty group is still opened so
                // that both paths emit one group.
                if (mark == null) {
                    composer.startReplaceGroup(-1754673099)
                    composer.endReplaceGroup()
                    badge = null
                } else {
                    composer.startReplaceGroup(-1754673098)
                    ComposerKt.sourceInformation(composer, "*490@18752L29")
                    badge = StringResources_androidKt.stringResource(ManagersScreenKt.labelRes(mark), composer, 0)
                    composer.endReplaceGroup()
                }
                val edge = managerEntry.edge
                // rememberComposableLambda keeps one lambda instance for this slot and updates the
                // block it calls to this ManagerChoiceContent, which holds the current entry and
                // badge.
                val composableLambda = ComposableLambdaKt.rememberComposableLambda(-306739387, true, ManagerChoiceContent(managerEntry, onSelectVice, badge, onToggleAdmin), composer, 54)
                ManagersScreenKt.ManagerGroupedRow(edge, composableLambda as Function2<Composer, Int, Unit>, composer, 48)
                composer.endReplaceGroup()
            } else if (managerEntry == ManagerEntry.NoMatch) {
                composer.startReplaceGroup(-1753462672)
                ComposerKt.sourceInformation(composer, "515@20024L51,514@19983L283")
                // This message appears when the search matched no one; it uses the theme's neutral
                // 500 colour at 13sp with 12dp of top padding.
                TextKt.Text(StringResources_androidKt.stringResource(R.string.team_managers_search_empty, composer, 0), Modifier.padding(top = 12.dp), ColorKt.getNeutral500(), null, TextUnitKt.getSp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 262120)
                composer.endReplaceGroup()
            } else {
                // Any other entry kind throws, after an empty group is opened and closed.
                composer.startReplaceGroup(-2134816521)
                composer.endReplaceGroup()
                throw NoWhenBranchMatchedException()
            }
            composer.endReplaceGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
