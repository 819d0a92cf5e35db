/*
 * Shows the team roster with a status filter and a coach-only add action, and hands the list,
 * dialogs and retry to RosterScreenContent. The filtered list is rebuilt from uiState.members and
 * uiState.rosterFilter on each recomposition. Every user action leaves as a callback, so the
 * screen keeps no roster state of its own. Its one local state is an avatar preview handle passed
 * down to the content. This composable deletes the preview's temp file when the lifecycle owner is
 * destroyed or when it leaves composition.
 */
package com.brasarex.app.feature.team.presentation

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.brasarex.app.R
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.rosterPlayerStatus
import java.io.File

@OptIn(ExperimentalMaterial3Api::class)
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
                rosterPlayerStatus(m) == uiState.rosterFilter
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
    // Remembered across recompositions and passed to RosterScreenContent, so a preview survives
    // recomposition. Null means there is no preview and no file to delete.
    val guestPreviewTempFile = remember { mutableStateOf<RosterAvatarPreview?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so if the owner changes, onDispose runs for the old one (deleting
    // any temp file) and a new observer is registered. Deleting on ON_DESTROY as well as on
    // dispose covers whichever comes first. Clearing the state afterwards makes the later path a
    // no-op.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                guestPreviewTempFile.value?.file?.delete()
                guestPreviewTempFile.value = null
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Runs when the screen leaves composition. The file is deleted and the state cleared
        // before the observer is unregistered, so the preview file does not outlive the screen.
        onDispose {
            guestPreviewTempFile.value?.file?.delete()
            guestPreviewTempFile.value = null
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Scaffold(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                navigationIcon = {
                    StitchBackButton(onClick = onBack)
                },
                title = { Text(stringResource(R.string.title_roster)) },
                actions = {
                    if (uiState.isCoach) {
                        // Only coaches see the add action; for everyone else the actions slot
                        // stays empty.
                        TextButton(onClick = onAdd) {
                            Text(stringResource(R.string.roster_add))
                        }
                    }
                },
            )
        },
    ) { innerPadding ->
        RosterScreenContent(
            innerPadding = innerPadding,
            state = uiState,
            filtered = filtered,
            filterLabels = filterLabels,
            guestPreviewTempFile = guestPreviewTempFile,
            onAskEdit = onAskEdit,
            onRosterFilterChange = onRosterFilterChange,
            onAskUnclaim = onAskUnclaim,
            onDismissEdit = onDismissEdit,
            onEditNameChange = onEditNameChange,
            onEditJerseyChange = onEditJerseyChange,
            onEditPlayerStatusChange = onEditPlayerStatusChange,
            onConfirmEdit = onConfirmEdit,
            onDismissUnclaim = onDismissUnclaim,
            onConfirmUnclaim = onConfirmUnclaim,
            onDismissRemove = onDismissRemove,
            onConfirmRemove = onConfirmRemove,
            onRetry = onRetry,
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

/** Holds the preview URI and the temp file to delete when the screen leaves composition. */
private data class RosterAvatarPreview(
    val uri: Uri,
    val file: File?,
)
