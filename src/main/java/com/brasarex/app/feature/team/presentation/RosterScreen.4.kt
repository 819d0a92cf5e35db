/*
 * Renders the team roster screen's top bar, body and dialogs from a RosterUiState plus callbacks,
 * keeping no state of its own beyond the shared avatar-preview MutableState. RosterContent picks
 * one of four body states, then overlays whichever edit, unclaim, remove or avatar-preview dialog
 * the state currently carries. Member rows built by memberItem open the preview by writing that
 * MutableState. The preview dialog clears it on dismiss and onLifecycleEvent clears it on stop, so
 * the same instance must reach all three.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAvatarPreviewDialog
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.sgColorsCurrent
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.model.TeamMember

// Closes the avatar preview once the screen stops.
internal fun onLifecycleEvent(
    previewState: MutableState<RosterAvatarPreview?>,
    owner: LifecycleOwner,
    event: Lifecycle.Event,
) {
    // Any other lifecycle event leaves the current preview as it is.
    if (event == Lifecycle.Event.ON_STOP) previewState.value = null
}

@Composable
internal fun RosterTopBar(onBack: () -> Unit, state: RosterUiState, onAction: () -> Unit) = SgTopBar(
    title = stringResource(R.string.team_members),
    onBack = onBack,
    actions = {
        if (state.isCaptain) {
            // The action button only appears for captains; everyone else sees just the title and
            // back navigation.
            IconButton(onClick = onAction) { RosterActionIcon() }
        }
    },
)

@Composable
internal fun RosterContent(state: RosterUiState, onRetry: () -> Unit, filters: List<Pair<String, String>>, onFilterChange: (String) -> Unit, members: List<TeamMember>, onMemberClick: (TeamMember) -> Unit, onMemberMenu: (TeamMember) -> Unit, onEditName: (String) -> Unit, onEditJersey: (String) -> Unit, onEditStatus: (String) -> Unit, onEditSave: () -> Unit, onEditDismiss: () -> Unit, onUnclaimConfirm: () -> Unit, onUnclaimDismiss: () -> Unit, onRemoveConfirm: () -> Unit, onRemoveDismiss: () -> Unit, previewState: MutableState<RosterAvatarPreview?>, padding: PaddingValues) {
    // The full-screen spinner, error and empty views apply only while state.members is empty. Once
    // members are loaded, a later refresh or failure keeps the list on screen and shows any error
    // as an inline row instead.
    if (state.loading && state.members.isEmpty()) {
        Column(Modifier.fillMaxSize().padding(padding), Arrangement.Center, Alignment.CenterHorizontally) {
            CircularProgressIndicator()
        }
    } else if (state.errorMessage != null && state.members.isEmpty()) {
        ErrorView(state.errorMessage, Modifier.fillMaxSize().padding(padding), onRetry)
    } else if (state.members.isEmpty()) {
        EmptyView(stringResource(R.string.team_no_members), Modifier.fillMaxSize().padding(padding))
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // For example, with loading false, an error message set and three loaded members, the
            // code reaches the list branch and the message becomes the first row, above the filter
            // tabs.
            state.errorMessage?.let {
                item(key = "error") { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
            }
            item(key = "filters") {
                RosterFilterTabs(filters, state.rosterFilter, onFilterChange)
            }
            // members is the filtered list passed in by the caller, separate from state.members.
            // An empty filter result shows a short message under the tabs rather than the
            // whole-screen EmptyView.
            if (members.isEmpty()) {
                item(key = "filter-empty") {
                    FilterEmptyMessage()
                }
            } else {
                // Rows are keyed by membershipId, so ids must be unique within the list and must
                // not equal the fixed keys "error", "filters" or "filter-empty". LazyColumn
                // rejects duplicate keys.
                items(
                    count = members.size,
                    key = { members[it].membershipId },
                    itemContent = memberItem(members, state, onMemberClick, onMemberMenu, previewState),
                )
            }
        }
    }

    // These dialogs are drawn after the body whichever branch ran, and each is checked on its own.
    // If the state holds more than one pending member, several dialogs show at once.
    state.pendingEdit?.let { member ->
        EditMemberDialog(
            name = state.editName,
            jersey = state.editJersey,
            playerStatus = state.editPlayerStatus,
            disableEnding = TeamAccess.endLocked(member.roles, state.canGovern),
            errorKey = state.editError,
            confirming = state.acting,
            onNameChange = onEditName,
            onJerseyChange = onEditJersey,
            onPlayerStatusChange = onEditStatus,
            onConfirm = onEditSave,
            onDismiss = onEditDismiss,
        )
    }
    state.pendingUnclaim?.let { member ->
        UnclaimDialog(member, state.acting, onUnclaimConfirm, onUnclaimDismiss)
    }
    state.pendingRemove?.let { member ->
        RemoveMemberDialog(member, state.pendingEndCode, state.acting, onRemoveConfirm, onRemoveDismiss)
    }
    // Dismissing resets the shared state to null, the same reset onLifecycleEvent makes when the
    // screen stops.
    previewState.value?.let { preview ->
        SgAvatarPreviewDialog(
            imageUrl = preview.url,
            onDismiss = { previewState.value = null },
            caption = preview.caption,
            contentDescription = preview.contentDescription,
        )
    }
}

@Composable
private fun RosterActionIcon() {
    Icon(imageVector = Icons.Filled.Add, contentDescription = stringResource(R.string.roster_add), tint = sgColorsCurrent.brandDark)
}

@Composable
private fun FilterEmptyMessage() {
    // Shown in place of member rows when the filter matches nobody, in muted text at 70 percent
    // alpha.
    Box(Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.team_roster_no_match),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.70f),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
