/*
 * Team affairs: the rows of AffairsRow in order. Review (pending count), the join code (copy and
 * reset), scorers (through ScorerPickerSheet) for reviewers; managers, captain transfer and
 * dissolve for the captain. TeamAffairsViewModel has no init load, so the route refreshes on each
 * resume, which also picks up what the review, managers and transfer screens changed.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.presentation.ScorerPickerSheet
import com.brasarex.app.feature.match.presentation.ScorersEditorState

/**
 * Ties TeamAffairsViewModel to the screen: it collects two state flows, refreshes on resume,
 * leaves on dissolve and routes every row action either to a view model call or to a navigation
 * callback.
 */
@Composable
fun TeamAffairsRoute(
    onBack: () -> Unit,
    onOpenJoinReview: () -> Unit,
    onOpenManagers: () -> Unit,
    onOpenTransferCaptain: () -> Unit,
    onDissolved: () -> Unit,
    viewModel: TeamAffairsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The scorer picker has its own flow, apart from uiState, so opening or editing the sheet does
    // not rebuild the affairs state.
    val scorersEditor by viewModel.scorersEditor.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on lifecycleOwner removes the old observer and adds a new one if the owner changes,
    // so two observers never refresh at once.
    DisposableEffect(lifecycleOwner) {
        // A lifecycle registry replays events up to its current state when an observer is added,
        // so a route that is already resumed gets ON_RESUME at once, and that is the first load;
        // returning from a sub-screen fires it again.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // This call's result is the effect's DisposableEffectResult, and it is given the owner and
        // observer, so its cleanup runs when the effect leaves composition or the key changes.
        TeamAffairsRouteDisposable(lifecycleOwner, observer)
    }
    // onDissolved fires when dissolved becomes true; the flag is not reset here, so the effect
    // does not fire again unless the value changes.
    LaunchedEffect(uiState.dissolved) { if (uiState.dissolved) onDissolved() }
    TeamAffairsScreen(
        uiState = uiState,
        scorersEditor = scorersEditor,
        onBack = onBack,
        onRetry = viewModel::refresh,
        onOpenJoinReview = onOpenJoinReview,
        onJoinCodeCopied = viewModel::onJoinCodeCopied,
        onResetJoinCode = viewModel::resetJoinCode,
        onOpenScorers = viewModel::openScorersEditor,
        onScorerDraftChange = viewModel::updateScorerDraft,
        onConfirmScorers = viewModel::confirmScorerDraft,
        onDismissScorers = viewModel::dismissScorersEditor,
        onOpenManagers = onOpenManagers,
        onOpenTransferCaptain = onOpenTransferCaptain,
        onDissolve = viewModel::dissolveTeam,
        onConsumeSnackbar = viewModel::consumeSnackbar,
    )
}

/**
 * Stateless: it reads only its parameters, apart from the snackbar host and the two confirm flags
 * it remembers, so every change goes back out through the callbacks.
 */
@Composable
fun TeamAffairsScreen(
    uiState: TeamAffairsUiState,
    scorersEditor: ScorersEditorState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onOpenJoinReview: () -> Unit,
    onJoinCodeCopied: () -> Unit,
    onResetJoinCode: () -> Unit,
    onOpenScorers: () -> Unit,
    onScorerDraftChange: (Set<Long>) -> Unit,
    onConfirmScorers: () -> Unit,
    onDismissScorers: () -> Unit,
    onOpenManagers: () -> Unit,
    onOpenTransferCaptain: () -> Unit,
    onDissolve: () -> Unit,
    onConsumeSnackbar: () -> Unit,
) {
    // remember keeps one host across recompositions; a new host on each pass would drop a snackbar
    // that is showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // The when covers each enum value and null, so adding a snackbar kind without a string here
    // fails to compile.
    val snackbarText = when (uiState.snackbar) {
        TeamAffairsSnackbar.JOIN_CODE_COPIED -> stringResource(R.string.team_join_code_copied)
        TeamAffairsSnackbar.JOIN_CODE_RESET -> stringResource(R.string.team_join_code_reset_done)
        TeamAffairsSnackbar.SCORERS_UPDATED -> stringResource(R.string.team_scorers_updated)
        null -> null
    }
    // Keyed on the resolved text: showSnackbar suspends until the snackbar is dismissed or times
    // out, and only then is onConsumeSnackbar called, so the view model clears the value after it
    // was seen. If the same value is set again before that, the key does not change and nothing
    // new is shown.
    LaunchedEffect(snackbarText) {
        if (snackbarText != null) {
            snackbarHostState.showSnackbar(snackbarText)
            onConsumeSnackbar()
        }
    }
    val clipboard = LocalClipboardManager.current
    // rememberSaveable keeps an open confirm dialog open across configuration changes, which plain
    // remember would lose.
    var confirmReset by rememberSaveable { mutableStateOf(false) }
    var confirmDissolve by rememberSaveable { mutableStateOf(false) }

    Scaffold(
        topBar = { SgTopBar(title = stringResource(R.string.team_affairs), onBack = onBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage,
    ) { padding ->
        val body = Modifier.fillMaxSize().padding(padding)
        // Order matters: loading wins, and a missing teamId shows ErrorView even when errorMessage
        // is null; only with a teamId are the rows drawn.
        when {
            uiState.loading -> SgListSkeleton(body)
            uiState.teamId == null -> ErrorView(message = uiState.errorMessage, modifier = body, onRetry = onRetry)
            else -> Column(
                modifier = body.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(uiState.teamName, color = neutral900, fontSize = 18.sp)
                // After a team has loaded, later errors show inline above the rows instead of
                // replacing them.
                uiState.errorMessage?.let { Text(it, color = accentRed, fontSize = 13.sp) }
                SgCard(padding = 0.dp) {
                    // The declared order of AffairsRow.entries is the on-screen order; a row whose
                    // permission check fails adds nothing, so there is no gap. canReview gates
                    // review, join code and scorers, and canGovern gates managers, transfer and
                    // dissolve.
                    AffairsRow.entries.forEach { row ->
                        when (row) {
                            AffairsRow.Review -> if (uiState.canReview) {
                                AffairsItem(stringResource(R.string.team_join_review), onOpenJoinReview) {
                                    // With 0 pending applications the row has no trailing text at
                                    // all, not a "0".
                                    if (uiState.pendingApplicationCount > 0) {
                                        Meta(stringResource(R.string.team_affairs_pending, uiState.pendingApplicationCount))
                                    }
                                }
                            }
                            AffairsRow.JoinCode -> if (uiState.canReview) {
                                // A null code becomes an empty string, so the copy button below is
                                // off until a code exists, while reset stays available.
                                val code = uiState.joinCode.orEmpty()
                                // A null onClick leaves the row itself not clickable; only its two
                                // buttons act.
                                AffairsItem(stringResource(R.string.team_join_code), null) {
                                    Meta(code)
                                    // The copy goes to the clipboard first, then the view model is
                                    // told so it can set the JOIN_CODE_COPIED snackbar.
                                    TextButton(onClick = {
                                        clipboard.setText(AnnotatedString(code))
                                        onJoinCodeCopied()
                                    }, enabled = code.isNotEmpty()) { Text(stringResource(R.string.common_copy)) }
                                    // Reset opens a confirm dialog instead of calling the view
                                    // model, and the button is off while resettingJoinCode so a
                                    // second reset cannot be asked for in the meantime.
                                    TextButton(onClick = { confirmReset = true }, enabled = !uiState.resettingJoinCode) {
                                        Text(stringResource(R.string.team_join_code_reset))
                                    }
                                }
                            }
                            AffairsRow.Scorers -> if (uiState.canReview) {
                                AffairsItem(stringResource(R.string.match_scorers_section), onOpenScorers) {
                                    Meta(stringResource(R.string.team_scorers_count, uiState.scorerCount))
                                }
                            }
                            AffairsRow.Managers -> if (uiState.canGovern) {
                                AffairsItem(stringResource(R.string.team_managers), onOpenManagers) {
                                    // When no vice-captain name is set, a localized "unset" label
                                    // takes its place and the admin count is still shown.
                                    Meta(
                                        stringResource(
                                            R.string.team_affairs_managers_meta,
                                            uiState.viceCaptainName ?: stringResource(R.string.team_managers_unset),
                                            uiState.adminCount,
                                        ),
                                    )
                                }
                            }
                            AffairsRow.Transfer -> if (uiState.canGovern) {
                                AffairsItem(stringResource(R.string.team_transfer_captain), onOpenTransferCaptain)
                            }
                            // Taps while dissolving are ignored, so the confirm dialog cannot
                            // reopen during a running dissolve.
                            AffairsRow.Dissolve -> if (uiState.canGovern) {
                                AffairsItem(
                                    stringResource(R.string.team_dissolve_confirm_title),
                                    { if (!uiState.dissolving) confirmDissolve = true },
                                    color = accentRed,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The sheet is drawn after the Scaffold, outside its content, so it is not clipped by the
    // scrolling column; its visibility, draft and saving flag all come from the view model's
    // editor state.
    if (scorersEditor.visible) {
        // The draft set goes back through onScorerDraftChange, and 0 is passed as the minimum
        // selection.
        ScorerPickerSheet(
            members = scorersEditor.members,
            captainMembershipId = scorersEditor.captainMembershipId,
            draftSelection = scorersEditor.draft,
            saving = scorersEditor.saving,
            minSelection = 0,
            onDismiss = onDismissScorers,
            onDraftChange = onScorerDraftChange,
            onConfirm = onConfirmScorers,
        )
    }
    if (confirmReset) {
        // Both confirm buttons clear the flag before calling the action, so the dialog closes on
        // the same click whether or not the call is still running.
        SgAlertDialog(
            onDismissRequest = { confirmReset = false },
            title = { Text(stringResource(R.string.team_join_code_reset_confirm_title)) },
            text = { Text(stringResource(R.string.team_join_code_reset_confirm_message)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmReset = false
                    onResetJoinCode()
                }) { Text(stringResource(R.string.action_confirm)) }
            },
            dismissButton = { TextButton(onClick = { confirmReset = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
    if (confirmDissolve) {
        // The dissolve confirm text is red to match the red row that opened it.
        SgAlertDialog(
            onDismissRequest = { confirmDissolve = false },
            title = { Text(stringResource(R.string.team_dissolve_confirm_title)) },
            text = { Text(stringResource(R.string.team_dissolve_confirm_message)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmDissolve = false
                    onDissolve()
                }) { Text(stringResource(R.string.action_confirm), color = accentRed) }
            },
            dismissButton = { TextButton(onClick = { confirmDissolve = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}

/**
 * Secondary gray text at 13sp, used for every trailing value in the affairs rows.
 */
@Composable
private fun Meta(text: String) {
    Text(text, color = neutral500, fontSize = 13.sp)
}

/**
 * A row is clickable only when onClick is non-null. The title is weighted so it takes the free
 * width and the trailing content sits at the end, 4dp apart.
 */
@Composable
private fun AffairsItem(
    title: String,
    onClick: (() -> Unit)?,
    color: Color = neutral900,
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = color, fontSize = 15.sp, modifier = Modifier.weight(1f))
        trailing()
    }
}
