/*
 * Shows the team roster with a status filter and a captain-only add action, and hands the list,
 * dialogs and retry to RosterContent. The filtered list is rebuilt from uiState.members and
 * uiState.rosterFilter on each recomposition. Every user action leaves as a callback, so the
 * screen keeps no roster state of its own. Its one local state is an avatar preview handle passed
 * down to the content, which is closed when the screen stops.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.brasarex.app.R
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.rosterPlayerStatus

@Composable
fun RosterScreen(
    uiState: RosterUiState,
    onRetry: () -> Unit,
    onAdd: () -> Unit,
    onAskEdit: (TeamMember) -> Unit = {},
    onDismissEdit: () -> Unit = {},
    onEditNameChange: (String) -> Unit = {},
    onEditJerseyChange: (String) -> Unit = {},
    onEditPlayerStatusChange: (String) -> Unit = {},
    onRosterFilterChange: (String) -> Unit = {},
    onConfirmEdit: () -> Unit = {},
    onAskUnclaim: (TeamMember) -> Unit,
    onDismissUnclaim: () -> Unit,
    onConfirmUnclaim: () -> Unit,
    onDismissRemove: () -> Unit = {},
    onConfirmRemove: () -> Unit = {},
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Any filter value other than a known status shows the whole roster.
    val filtered = uiState.members.filter { m ->
        when (uiState.rosterFilter) {
            "ACTIVE", "INJURED", "LEFT", "RETIRED" ->
                m.rosterPlayerStatus() == uiState.rosterFilter
            else -> true
        }
    }
    // Pairs each filter key with its localized label, in display order. The keys are the same
    // strings the filter above compares against: choosing INJURED keeps only members whose
    // rosterPlayerStatus is "INJURED".
    val filterLabels = listOf(
        RosterStatusFilters.ALL to stringResource(R.string.roster_filter_all),
        RosterStatusFilters.ACTIVE to stringResource(R.string.roster_status_active),
        RosterStatusFilters.INJURED to stringResource(R.string.roster_status_injured),
        RosterStatusFilters.LEFT to stringResource(R.string.roster_status_left),
        RosterStatusFilters.RETIRED to stringResource(R.string.roster_status_retired),
    )
    // Remembered across recompositions and passed to RosterContent, so a preview survives
    // recomposition. Null means there is no preview.
    val avatarPreview = remember { mutableStateOf<RosterAvatarPreview?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { owner, event -> onLifecycleEvent(avatarPreview, owner, event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        RosterAvatarObserverDisposable(lifecycleOwner, observer, avatarPreview)
    }
    Scaffold(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = { RosterTopBar(onBack = onBack, state = uiState, onAction = onAdd) },
    ) { innerPadding ->
        RosterContent(
            state = uiState,
            onRetry = onRetry,
            filters = filterLabels,
            onFilterChange = onRosterFilterChange,
            members = filtered,
            onMemberClick = onAskEdit,
            onMemberMenu = onAskUnclaim,
            onEditName = onEditNameChange,
            onEditJersey = onEditJerseyChange,
            onEditStatus = onEditPlayerStatusChange,
            onEditSave = onConfirmEdit,
            onEditDismiss = onDismissEdit,
            onUnclaimConfirm = onConfirmUnclaim,
            onUnclaimDismiss = onDismissUnclaim,
            onRemoveConfirm = onConfirmRemove,
            onRemoveDismiss = onDismissRemove,
            previewState = avatarPreview,
            padding = innerPadding,
        )
    }
}

/**
 * These keys must stay equal to the string literals in the filter's when branch. A key missing
 * there falls into the else branch, so selecting it would show every member.
 */
private object RosterStatusFilters {
    const val ALL = "ALL"
    const val ACTIVE = "ACTIVE"
    const val INJURED = "INJURED"
    const val LEFT = "LEFT"
    const val RETIRED = "RETIRED"
}
