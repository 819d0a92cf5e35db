/*
 * Holds fixed composable lambdas for the managers screen: an empty-list message, save and cancel
 * labels, a confirmation title, and three previews of ManagersScreen. Every preview starts from
 * previewManagersState() and passes no-op callbacks, so nothing in them changes state. Each lambda
 * is stored as a val on the object, so the same instance is reused wherever it is read.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView

internal object `ComposableSingletons$ManagersScreenKt` {
    /**
     * The ColumnScope receiver means this can only be placed in a column-scoped content slot; it
     * shows EmptyView with the empty-managers string.
     */
    internal val `lambda$136113652`: @Composable (ColumnScope.() -> Unit) = {
        EmptyView(stringResource(R.string.team_managers_empty))
    }
    /**
     * The RowScope receiver fits a row-scoped slot such as button content.
     */
    internal val `lambda$1955792065`: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.team_managers_save))
    }
    internal val `lambda$-714955393`: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.action_cancel))
    }
    /**
     * Takes no receiver, so it fits a plain title slot.
     */
    internal val `lambda$-1709495685`: @Composable (() -> Unit) = {
        Text(text = stringResource(R.string.team_managers_confirm_title))
    }
    internal val `lambda$-2052535991`: @Composable (() -> Unit) = {
        ManagersScreen(
            state = previewManagersState(),
            onBack = {},
            onRetry = {},
            onSearchQueryChange = {
                    _ ->
            },
            onSelectedSportChange = {
                    _ ->
            },
            onToggleManager = {},
            onConfirmSave = {},
            onDismissWarning = {},
        )
    }
    /**
     * Same as the preview above, except that it passes initialTab = 1 instead of leaving the
     * default.
     */
    internal val `lambda$-1378316926`: @Composable (() -> Unit) = {
        ManagersScreen(
            state = previewManagersState(),
            initialTab = 1,
            onBack = {},
            onRetry = {},
            onSearchQueryChange = {
                    _ ->
            },
            onSelectedSportChange = {
                    _ ->
            },
            onToggleManager = {},
            onConfirmSave = {},
            onDismissWarning = {},
        )
    }
    /**
     * copy keeps every other preview field and swaps only roster, so the list grows by five
     * entries with ids 26 to 30.
     */
    internal val `lambda$694699729`: @Composable (() -> Unit) = {
        val state = previewManagersState().copy(
            roster = buildList {
                addAll(previewRoster)
                add(ManagerPick(26L, "孙七", "4"))
                add(ManagerPick(27L, "周八", "5"))
                add(ManagerPick(28L, "吴九", "6"))
                add(ManagerPick(29L, "郑十", "8"))
                add(ManagerPick(30L, "冯一", "10"))
            },
        )
        ManagersScreen(
            state = state,
            onBack = {},
            onRetry = {},
            onSearchQueryChange = {
                    _ ->
            },
            onSelectedSportChange = {
                    _ ->
            },
            onToggleManager = {},
            onConfirmSave = {},
            onDismissWarning = {},
        )
    }
}
