/*
 * Keeps fixed pieces of roster-screen UI as composable lambda values, plus two sample previews of
 * the roster screen and the edit-member dialog. Because they are vals on a singleton object, each
 * lambda is created once and the same instance is passed wherever it is used. Labels come from
 * string resources and colors from sgColorsCurrent, so they follow locale and theme.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.core.ui.theme.sgColorsCurrent
import com.brasarex.app.feature.team.domain.model.TeamMember

/**
 * None of these lambdas captures outside state, so sharing one instance across call sites is
 * harmless.
 */
object ComposableSingletonsRosterScreen {
    /**
     * The contentDescription gives accessibility services a spoken label for the add icon.
     */
    internal val lambda557625063: @Composable (() -> Unit) = { Icon(imageVector = Icons.Filled.Add, contentDescription = stringResource(R.string.roster_add), tint = sgColorsCurrent.brandDark) }

    /**
     * The LazyItemScope receiver lets this be emitted as an item of a lazy list; the 24dp vertical
     * padding separates the message from surrounding rows.
     */
    internal val lambda419305530: @Composable (LazyItemScope.() -> Unit) = { EmptyView(text = stringResource(R.string.roster_filter_empty), modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp)) }

    /**
     * Takes a composable slot and draws it inside a Box aligned to CenterStart, so the slot is
     * centered vertically and placed at the leading edge.
     */
    internal val lambda1268030317: @Composable ((@Composable () -> Unit) -> Unit) = { it -> Box(contentAlignment = Alignment.CenterStart) { it() } }

    /**
     * The RowScope receiver fits this as the content of a row-based slot, such as a button body.
     */
    internal val lambda410475250: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.roster_unclaim), style = MaterialTheme.typography.labelSmall, color = sgColorsCurrent.accentRed)
    }

    // Preview content for the roster screen with two sample members
    internal val lambda1918637929: @Composable (() -> Unit) = {
        val members = listOf(
            TeamMember(1, 1, "张三", "7", roles = listOf("CAPTAIN"), sortOrder = 0L),
            TeamMember(2, 2, "李四", "9", status = "AVAILABLE", roles = listOf("SCORER"), sortOrder = 1L),
        )
        RosterScreen(state = RosterUiState(loading = false, members = members, isPaidPlan = true), onBack = {}, onAdd = {}, onEdit = {}, onRetry = {}, onDismissError = {}, onUpgrade = {},)
    }

    // Preview content for the edit-member dialog
    internal val lambda555787382: @Composable (() -> Unit) = { EditMemberDialog(name = "张三", number = "17", status = "ACTIVE", isPaidPlan = false, error = null, saving = false, onName = {}, onNumber = {}, onStatus = {}, onSave = {}, onDismiss = {},) }
}
