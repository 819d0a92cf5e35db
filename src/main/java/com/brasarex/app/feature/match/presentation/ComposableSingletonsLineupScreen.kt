/*
 * Holds the fixed Compose content pieces of the lineup screen as fields of one object, so each
 * block is created once when the object initialises and the same instance is handed out on every
 * use. Each field wraps a @Composable block with composableLambdaInstance, passing a distinct
 * integer key and false for tracking, then casts the result to the plain function type its slot
 * expects. Blocks with a RowScope receiver show a single string resource and fit Row-scoped slots.
 * Receiverless blocks show titles or messages, one LazyItemScope block lays out the list header,
 * and the last builds a preview from sample data with callbacks that do nothing.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brasarex.app.R
import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupSlot

/**
 * Every field casts a composable lambda instance to Function2 or Function3, which the compiler
 * cannot check; this suppresses those warnings for the whole object at once.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$LineupScreenKt` {
    internal val `lambda$72073811` =
        composableLambdaInstance(
            72073811,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_confirm),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The action_cancel label recurs in several fields under different keys. Each field is a
     * separate instance, so editing one leaves the others untouched.
     */
    internal val `lambda$-625181423` =
        composableLambdaInstance(
            -625181423,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This block has no receiver, so it is cast to Function2 of Composer and Int and fits a slot
     * that takes plain composable content rather than Row-scoped content.
     */
    internal val `lambda$-646334963` =
        composableLambdaInstance(
            -646334963,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.match_cancel_confirm_title),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Shows the match_cancel_confirm_message text. It is receiverless like the title above it, and
     * both differ from the RowScope label blocks only in their cast type.
     */
    internal val `lambda$-994962580` =
        composableLambdaInstance(
            -994962580,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.match_cancel_confirm_message),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Label for the lineup_clear action. It has the same RowScope shape as the confirm and cancel
     * labels, so it can be used in the same kind of slot.
     */
    internal val `lambda$-516860716` =
        composableLambdaInstance(
            -516860716,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.lineup_clear),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-1214115950` =
        composableLambdaInstance(
            -1214115950,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Title and message for the clear confirmation are separate receiverless blocks with their own
     * keys. Each one can be swapped without touching the other.
     */
    internal val `lambda$-1235269490` =
        composableLambdaInstance(
            -1235269490,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_clear_confirm_title),
            )
        } as Function2<Composer, Int, Unit>

    internal val `lambda$-1583897107` =
        composableLambdaInstance(
            -1583897107,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_clear_confirm_message),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Confirm label for resetting to a template, paired with its own cancel-label field just
     * below.
     */
    internal val `lambda$-1105795243` =
        composableLambdaInstance(
            -1105795243,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.lineup_template_reset_confirm),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-1803050477` =
        composableLambdaInstance(
            -1803050477,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Only a message block follows this reset pair, with no separate title field beside it. Any
     * title for that dialog must come from somewhere else.
     */
    internal val `lambda$2122135662` =
        composableLambdaInstance(
            2122135662,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_template_reset_message),
            )
        } as Function2<Composer, Int, Unit>

    internal val `lambda$1902982292` =
        composableLambdaInstance(
            1902982292,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Text of lineup_apply_template, held as receiverless content, unlike the RowScope label
     * blocks.
     */
    internal val `lambda$1881828752` =
        composableLambdaInstance(
            1881828752,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_apply_template),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Confirm label for saving a template. The save flow uses three fields in this object: this
     * label, a cancel label and a title.
     */
    internal val `lambda$2011302999` =
        composableLambdaInstance(
            2011302999,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.lineup_template_save_confirm),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$1314047765` =
        composableLambdaInstance(
            1314047765,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$1292894225` =
        composableLambdaInstance(
            1292894225,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_template_save_title),
            )
        } as Function2<Composer, Int, Unit>

    internal val `lambda$1422368472` =
        composableLambdaInstance(
            1422368472,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.lineup_roster_update_confirm),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$725113238` =
        composableLambdaInstance(
            725113238,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$703959698` =
        composableLambdaInstance(
            703959698,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_roster_update_title),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * This single acknowledgement label, with no cancel counterpart, together with the title block
     * below, makes up all the fixed text this object supplies for the jersey remap notice.
     */
    internal val `lambda$833433945` =
        composableLambdaInstance(
            833433945,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.lineup_jersey_remap_got_it),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$115025171` =
        composableLambdaInstance(
            115025171,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_jersey_remap_title),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Confirm label for the temp-player flow. A second set of fields below reuses the same
     * match_temp_player_title string under different keys.
     */
    internal val `lambda$244499418` =
        composableLambdaInstance(
            244499418,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.match_temp_player_confirm),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-452755816` =
        composableLambdaInstance(
            -452755816,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-473909356` =
        composableLambdaInstance(
            -473909356,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.match_temp_player_title),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Starts the second temp-player set: generic confirm and cancel labels, a title, and a
     * duplicate-name warning.
     */
    internal val `lambda$-613412238` =
        composableLambdaInstance(
            -613412238,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_confirm),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-753488012` =
        composableLambdaInstance(
            -753488012,
            false,
        ) @Composable { _: RowScope ->
            Text(
                stringResource(R.string.action_cancel),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This shows the same string as the field with key -473909356, but it is a separate instance
     * with its own key.
     */
    internal val `lambda$-1409247752` =
        composableLambdaInstance(
            -1409247752,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.match_temp_player_title),
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Text of lineup_temp_duplicate_name_warn, held as receiverless content like the other
     * messages.
     */
    internal val `lambda$668198009` =
        composableLambdaInstance(
            668198009,
            false,
        ) @Composable {
            Text(
                stringResource(R.string.lineup_temp_duplicate_name_warn),
            )
        } as Function2<Composer, Int, Unit>

    // Header item of the lineup list: the column header row with spacing above and below.
    internal val `lambda$678612375` =
        composableLambdaInstance(
            678612375,
            false,
        ) @Composable { _: LazyItemScope ->
            Column(Modifier) {
                // The 10.dp gap above the header separates it from whatever sits above the list's
                // first item.
                Spacer(
                    Modifier.height(10.dp),
                )
                // LineupHeaderRow takes no arguments, so the header is the same for every state.
                LineupHeaderRow()
                // The 4.dp gap below keeps the first slot row from touching the header.
                Spacer(
                    Modifier.height(4.dp),
                )
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    // Preview content: a sample lineup with no-op callbacks.
    internal val `lambda$987503261` =
        composableLambdaInstance(987503261, false) @Composable {
            // There are two candidates with player ids 1 and 2, and each matches the slot of the
            // same id below.
            val candidates =
                listOf(
                    LineupCandidate(
                        playerId = 1L,
                        displayName = "Chen",
                        jerseyNumber = "22",
                    ),
                    LineupCandidate(
                        playerId = 2L,
                        displayName = "Li",
                        jerseyNumber = "36",
                    ),
                )
            // The third slot refers to player id 3, which has no entry in candidates. The preview
            // therefore shows a slot holding a player who is not in the candidate list.
            val slots =
                listOf(
                    LineupSlot(
                        slotIndex = 1,
                        positionCategoryLabel = "P",
                        playerId = 1L,
                        playerDisplayName = "Chen",
                        playerJerseyNumber = "22",
                    ),
                    LineupSlot(
                        slotIndex = 2,
                        positionCategoryLabel = "C",
                        playerId = 2L,
                        playerDisplayName = "Li",
                        playerJerseyNumber = "36",
                    ),
                    LineupSlot(
                        slotIndex = 3,
                        positionCategoryLabel = "1B",
                        playerId = 3L,
                        playerDisplayName = "Wang",
                        playerJerseyNumber = "8",
                    ),
                )
            // lineupSlotCount is 9 while only 3 slots are given, so the preview shows a partly
            // filled lineup. isPreview is set to true for this sample state.
            val state =
                LineupUiState(
                    isLoading = false,
                    lineupSlotCount = 9,
                    isSaved = true,
                    teamLabel = "Home",
                    opponentLabel = "Away",
                    slots = slots,
                    candidates = candidates,
                    isPreview = true,
                )
            // Every callback is an empty lambda whose parameter count matches the parameter, for
            // example three ignored arguments for onAssignCandidate. Interactions in the preview
            // therefore change nothing, and the sample state stays fixed.
            LineupScreen(
                state = state,
                onSideSelect = { },
                onDhToggle = { _, _ -> },
                onSave = { },
                onClearAll = { },
                onResetToTemplate = { },
                onBack = { },
                onDismissToast = { },
                onAssignCandidate = { _, _, _ -> },
                onSlotPositionChange = { _, _, _ -> },
                onSlotJerseyChange = { _, _, _ -> },
                onTempDuplicateConfirm = { _, _, _ -> },
                onAddTempPlayer = { _, _, _ -> },
                onApplyTemplate = { },
                onSaveAsTemplateConfirm = { _, _ -> },
                onRosterUpdateConfirm = { },
                onJerseyRemapAcknowledge = { },
            )
        } as Function2<Composer, Int, Unit>
}
