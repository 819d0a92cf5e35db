/*
 * The team tab: the current team's card (logo, name, team code, member count, my role), the team
 * switcher when the user has two teams or more, and the management rows. Without a team it offers
 * create and join. TeamHomeViewModel has no init load, so the route refreshes on each resume.
 */
package com.brasarex.app.feature.team.presentation

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgAvatar
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgTeamLogoAvatar
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.allows

/**
 * Ties TeamHomeViewModel to the screen, adds a resume refresh and an image-picker launcher, and
 * turns each user action into a view model call or a navigation callback.
 */
@Composable
fun TeamHomeRoute(
    onCreateTeamClick: () -> Unit,
    onJoinTeamClick: () -> Unit,
    onRosterClick: () -> Unit,
    onFormationClick: () -> Unit,
    onAffairsClick: () -> Unit,
    viewModel: TeamHomeViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // As on the affairs route, adding the observer to a lifecycle that is already resumed delivers
    // ON_RESUME right away, and that gives the first load.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Its result is the effect's DisposableEffectResult, given the owner and observer, so its
        // cleanup runs when the effect is disposed or the owner changes.
        TeamHomeObserverDisposable(lifecycleOwner, observer)
    }
    // GetContent returns a null uri when the user backs out of the picker, and that case is
    // dropped without calling the view model.
    val pickLogo = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onLogoPicked(uri)
    }
    TeamHomeScreen(
        uiState = uiState,
        onRefresh = { viewModel.refresh(force = true) },
        onSelectTeam = viewModel::selectTeam,
        onTeamCodeCopied = viewModel::onTeamCodeCopied,
        onConsumeSnackbar = viewModel::consumeSnackbar,
        onPickLogo = { pickLogo.launch("image/*") },
        onAskRename = viewModel::askRename,
        onRenameDraftChange = viewModel::onRenameDraftChange,
        onConfirmRename = viewModel::confirmRename,
        onDismissRename = viewModel::dismissRename,
        onLeave = viewModel::leaveCurrentTeam,
        onCreateTeamClick = onCreateTeamClick,
        onJoinTeamClick = onJoinTeamClick,
        onRosterClick = onRosterClick,
        onFormationClick = onFormationClick,
        onAffairsClick = onAffairsClick,
    )
}

/**
 * Stateless apart from the snackbar host and two saved flags: the switcher sheet and the leave
 * confirm are local, while the rename dialog's visibility lives in view model state.
 */
@Composable
fun TeamHomeScreen(
    uiState: TeamHomeUiState,
    onRefresh: () -> Unit,
    onSelectTeam: (Long) -> Unit,
    onTeamCodeCopied: () -> Unit,
    onConsumeSnackbar: () -> Unit,
    onPickLogo: () -> Unit,
    onAskRename: () -> Unit,
    onRenameDraftChange: (String) -> Unit,
    onConfirmRename: () -> Unit,
    onDismissRename: () -> Unit,
    onLeave: () -> Unit,
    onCreateTeamClick: () -> Unit,
    onJoinTeamClick: () -> Unit,
    onRosterClick: () -> Unit,
    onFormationClick: () -> Unit,
    onAffairsClick: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    // Each snackbar kind maps to a string; null means none is pending, and the effect below then
    // does nothing.
    val snackbarText = when (uiState.snackbarMessage) {
        TeamHomeSnackbar.TEAM_CODE_COPIED -> stringResource(R.string.team_code_copied)
        TeamHomeSnackbar.TEAM_LEFT -> stringResource(R.string.team_left)
        null -> null
    }
    // The message is cleared only after showSnackbar returns, so a message set again while it is
    // still showing is not queued twice.
    LaunchedEffect(snackbarText) {
        if (snackbarText != null) {
            snackbarHostState.showSnackbar(snackbarText)
            onConsumeSnackbar()
        }
    }
    val clipboard = LocalClipboardManager.current
    // The current team is found by id in the loaded list; it is null when currentTeamId is null or
    // matches no team, and both cases take the no-team branches below.
    val current = uiState.teams.firstOrNull { it.team.teamId == uiState.currentTeamId }
    // rememberSaveable keeps the switcher sheet and the leave dialog open across configuration
    // changes.
    var showSwitcher by rememberSaveable { mutableStateOf(false) }
    var confirmLeave by rememberSaveable { mutableStateOf(false) }

    Scaffold(
        topBar = { SgTopBar(title = stringResource(R.string.team_title)) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage,
    ) { padding ->
        val body = Modifier.fillMaxSize().padding(padding)
        // Cases are checked in order, so loading hides everything else.
        when {
            uiState.loading -> SgListSkeleton(body)
            // The error screen is used only when there is no current team, an error, and an empty
            // team list; with teams loaded but none current, the create/join choice is shown
            // instead.
            current == null && uiState.errorMessage != null && uiState.teams.isEmpty() ->
                ErrorView(message = uiState.errorMessage, modifier = body, onRetry = onRefresh)
            current == null -> Column(
                modifier = body.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EmptyView(text = stringResource(R.string.team_empty))
                SgPrimaryButton(text = stringResource(R.string.team_create), onClick = onCreateTeamClick)
                SgSecondaryButton(text = stringResource(R.string.team_join_title), onClick = onJoinTeamClick)
            }
            else -> Column(
                modifier = body.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                val team = current.team
                SgCard {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // TEAM_PROFILE gates both the logo tap here and the rename row further
                        // down.
                        val canEdit = current.allows("TEAM_PROFILE")
                        // The logo is tappable only with permission and while no upload runs, so a
                        // second pick cannot start during an upload.
                        val logoModifier = if (canEdit && !uiState.logoUploading) Modifier.clickable(onClick = onPickLogo) else Modifier
                        val bitmap = uiState.logoBitmap
                        // A decoded bitmap in state is drawn in place of the remote logoUrl
                        // whenever it is present.
                        if (bitmap != null) {
                            SgAvatar(name = team.name, modifier = logoModifier, imageBitmap = bitmap.asImageBitmap())
                        } else {
                            SgTeamLogoAvatar(name = team.name, logoUrl = team.logoUrl, modifier = logoModifier, size = 52.dp)
                        }
                        Column(Modifier.weight(1f)) {
                            Text(team.name, color = neutral900, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                            // When staffRoleLabelRes finds no staff role label, the plain member
                            // label is used.
                            val role = staffRoleLabelRes(current.myRoles) ?: R.string.team_role_member
                            // Member count and role are two localized strings joined with " · ".
                            Text(
                                text = stringResource(R.string.team_join_member_count, team.memberCount) + " · " + stringResource(role),
                                color = neutral500,
                                fontSize = 13.sp,
                            )
                        }
                        // The strip gets the same bitmap as the card, so the current team's avatar
                        // in the strip matches the one shown beside the name.
                        TeamSwitcherStrip(
                            teams = uiState.teams,
                            currentTeamId = uiState.currentTeamId,
                            currentLogoBitmap = bitmap?.asImageBitmap(),
                            onOpenSheet = { showSwitcher = true },
                        )
                    }
                    // The code row and its copy button appear only when teamCode is non-null.
                    team.teamCode?.let { code ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = stringResource(R.string.team_code, code),
                                color = neutral500,
                                fontSize = 13.sp,
                                modifier = Modifier.weight(1f),
                            )
                            // The code is put on the clipboard first, then the view model is told
                            // so it can show the TEAM_CODE_COPIED snackbar.
                            TextButton(onClick = {
                                clipboard.setText(AnnotatedString(code))
                                onTeamCodeCopied()
                            }) { Text(stringResource(R.string.common_copy)) }
                        }
                    }
                }
                // With a team on screen, errors show inline under the card instead of replacing
                // the page.
                uiState.errorMessage?.let { Text(it, color = accentRed, fontSize = 13.sp) }

                // The list is rebuilt on each recomposition from the current team's permissions,
                // and its order is the on-screen order: members, lineup template, affairs, rename,
                // create, join, then leave, which is always last.
                val rows = buildList {
                    add(TeamManageRow.Nav(R.string.team_members, null, onRosterClick))
                    add(TeamManageRow.Nav(R.string.team_lineup_template, null, onFormationClick))
                    // Affairs appears for either JOIN_REVIEW or TEAM_GOVERN, matching the affairs
                    // screen, where each grants part of the rows.
                    if (current.allows("JOIN_REVIEW") || current.allows("TEAM_GOVERN")) {
                        // The pending count is shown in brand color and semibold only when above
                        // 0; with 0 the row has no meta.
                        val pending = uiState.pendingApplicationCount
                        add(
                            TeamManageRow.Nav(
                                titleRes = R.string.team_affairs,
                                meta = if (pending > 0) stringResource(R.string.team_affairs_pending, pending) else null,
                                onClick = onAffairsClick,
                                metaColor = brand,
                                metaWeight = FontWeight.SemiBold,
                            ),
                        )
                    }
                    if (current.allows("TEAM_PROFILE")) add(TeamManageRow.Nav(R.string.team_rename_title, null, onAskRename))
                    add(TeamManageRow.Nav(R.string.team_create, null, onCreateTeamClick))
                    add(TeamManageRow.Nav(R.string.team_join_title, null, onJoinTeamClick))
                    add(TeamManageRow.Leave)
                }
                SgCard(padding = 0.dp) {
                    // Nav rows draw their optional meta on the trailing side; Leave is red and
                    // draws no meta.
                    rows.forEach { row ->
                        when (row) {
                            is TeamManageRow.Nav -> TeamManageRowItem(
                                title = stringResource(row.titleRes),
                                onClick = row.onClick,
                            ) {
                                row.meta?.let { Text(it, color = row.metaColor, fontWeight = row.metaWeight, fontSize = 13.sp) }
                            }
                            TeamManageRow.Leave -> TeamManageRowItem(
                                title = stringResource(R.string.team_leave),
                                onClick = { if (!uiState.leaving) confirmLeave = true },
                                color = accentRed,
                            )
                        }
                    }
                }
            }
        }
    }

    // The sheet passes selections straight to the view model; only its own dismiss callback resets
    // showSwitcher here.
    if (showSwitcher) {
        TeamSwitcherSheet(
            teams = uiState.teams,
            currentTeamId = uiState.currentTeamId,
            onSelectTeam = onSelectTeam,
            onDismiss = { showSwitcher = false },
        )
    }
    if (confirmLeave) {
        // Confirm clears the flag before calling onLeave, so the dialog closes at once and the
        // leaving flag then keeps it from reopening.
        SgAlertDialog(
            onDismissRequest = { confirmLeave = false },
            title = { Text(stringResource(R.string.team_leave)) },
            text = { Text(stringResource(R.string.team_leave_confirm)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmLeave = false
                    onLeave()
                }) { Text(stringResource(R.string.action_confirm), color = accentRed) }
            },
            dismissButton = { TextButton(onClick = { confirmLeave = false }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
    // The view model owns this dialog, so it opens through askRename and closes through
    // dismissRename or its own state change.
    if (uiState.showRenameDialog) {
        SgAlertDialog(
            onDismissRequest = onDismissRename,
            title = { Text(stringResource(R.string.team_rename_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SgTextField(
                        value = uiState.renameDraft,
                        onValueChange = onRenameDraftChange,
                        label = stringResource(R.string.team_name),
                        enabled = !uiState.renaming,
                    )
                    // The same errorMessage also shows on the page behind, so a rename error is
                    // seen inside the dialog as well.
                    uiState.errorMessage?.let { Text(it, color = accentRed, fontSize = 13.sp) }
                }
            },
            confirmButton = {
                TextButton(onClick = onConfirmRename, enabled = !uiState.renaming) {
                    Text(stringResource(R.string.team_rename_save), color = brand, fontWeight = FontWeight.SemiBold)
                }
            },
            dismissButton = { TextButton(onClick = onDismissRename) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}

/**
 * Unlike the affairs row helper, every row here is always clickable; the weighted title pushes the
 * trailing content to the end.
 */
@Composable
private fun TeamManageRowItem(
    title: String,
    onClick: () -> Unit,
    color: androidx.compose.ui.graphics.Color = neutral900,
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = color, fontSize = 15.sp, modifier = Modifier.weight(1f))
        trailing()
    }
}
