/*
 * The "me" tab. MeRoute refreshes MeViewModel on every resume and hands a finished logout up to
 * navigation; MeScreen shows the profile card (avatar, name, team and role), the settings rows
 * (account, career, appearance, about, and the version row with its update badge) and logout with
 * a confirmation dialog.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.brasarex.app.BuildConfig
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgAvatar
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900

/**
 * Builds the five settings rows again on every recomposition, so the appearance meta and the
 * version text always follow the latest state and arguments. The logout handed to MeScreen is the
 * view model's logout; the onLogout navigation callback runs only after the view model reports
 * loggedOut.
 */
@Composable
fun MeRoute(
    onLogout: () -> Unit,
    onOpenAccount: () -> Unit,
    onOpenCareer: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenAbout: () -> Unit,
    availableVersionName: String?,
    updateChecking: Boolean,
    onUpdateRowClick: () -> Unit,
    viewModel: MeViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // state stops updating while the tab is stopped.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so it is launched once per lifecycle owner. repeatOnLifecycle runs
    // the block each time the owner reaches RESUMED and cancels it when the owner drops below
    // RESUMED, so refresh is called on every resume, including the first.
    LaunchedEffect(lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.refresh() }
    }
    // Restarts whenever loggedOut changes. Clearing the flag through consumeLoggedOut before
    // calling onLogout keeps a later launch of this effect from seeing true again and navigating a
    // second time.
    LaunchedEffect(state.loggedOut) {
        if (state.loggedOut) {
            viewModel.consumeLoggedOut()
            onLogout()
        }
    }
    // The update row shows the newer version with a badge when one is known, and otherwise the
    // installed version with no badge. For example, availableVersionName "2.1.0" gives meta
    // "2.1.0" and a badge; null gives BuildConfig.VERSION_NAME and no badge. The account, career
    // and about rows carry no meta.
    val rows = listOf(
        MeSettingsRow.Nav(R.string.account_title, null, onOpenAccount),
        MeSettingsRow.Nav(R.string.stats_career_title, null, onOpenCareer),
        MeSettingsRow.Nav(R.string.appearance_title, stringResource(state.themeCode.nameRes), onOpenAppearance),
        MeSettingsRow.Nav(R.string.about_title, null, onOpenAbout),
        MeSettingsRow.Nav(
            R.string.update_check,
            availableVersionName ?: BuildConfig.VERSION_NAME,
            onUpdateRowClick,
            showBadge = availableVersionName != null,
        ),
    )
    // onLogout here is viewModel::logout, so confirming the dialog starts the logout in the view
    // model rather than navigating away.
    MeScreen(state = state, rows = rows, updateChecking = updateChecking, onLogout = viewModel::logout)
}

/**
 * Stateless apart from the confirmation flag. Settings rows and the update-check flag come from
 * the caller, and logout is only requested through onLogout after the user confirms in the dialog.
 */
@Composable
fun MeScreen(
    state: MeUiState,
    rows: List<MeSettingsRow>,
    updateChecking: Boolean,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Held with remember, so it belongs to this composition and starts as false whenever the
    // composition is created again.
    var confirmLogout by remember { mutableStateOf(false) }
    Column(modifier.fillMaxSize().background(bgPage)) {
        SgTopBar(title = stringResource(R.string.me_title))
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SgCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Display name first, then username, then the guest label. The same text feeds
                    // the avatar, so the avatar and the name always agree.
                    val name = state.displayName ?: state.username ?: stringResource(R.string.me_guest)
                    SgAvatar(name = name, size = 56.dp, imageBitmap = state.avatarBitmap)
                    Spacer(Modifier.width(12.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(name, fontSize = 18.sp, color = neutral900)
                        // The @handle line is drawn only when a username exists.
                        state.username?.let { Text("@$it", fontSize = 12.sp, color = neutral500) }
                        // For ACTIVE, the null parts are dropped and the rest joined with " · ".
                        // For example, team "Hawks", jersey 7 and a role give "Hawks · #7 ·
                        // <role>". If all three are null, the line is an empty string.
                        val team = when (state.membershipStatus) {
                            MeMembershipStatus.ACTIVE -> listOfNotNull(
                                state.teamName,
                                state.jerseyNumber?.let { "#$it" },
                                state.roleLabelRes?.let { stringResource(it) },
                            ).joinToString(" · ")
                            // PENDING shows the team name, when present, followed by the pending
                            // label.
                            MeMembershipStatus.PENDING -> listOfNotNull(state.teamName, stringResource(R.string.me_membership_pending)).joinToString(" · ")
                            MeMembershipStatus.NONE -> stringResource(R.string.me_membership_none)
                        }
                        Text(team, fontSize = 13.sp, color = neutral500)
                    }
                }
            }
            // Zero card padding lets each row's own 16dp padding and the dividers reach the card
            // edges, so the whole row width is clickable.
            SgCard(padding = 0.dp) {
                rows.forEachIndexed { i, row ->
                    if (i > 0) HorizontalDivider()
                    // A divider goes before every row except the first. The spinner is shown only
                    // on the row whose title is update_check, and only while updateChecking is
                    // true.
                    MeSettingsRowItem(row, checking = updateChecking && row is MeSettingsRow.Nav && row.titleRes == R.string.update_check)
                }
            }
            // A failure message, when present, is drawn just above the logout button.
            state.errorMessage?.let { Text(it, color = accentRed, fontSize = 12.sp) }
            // Tapping only opens the confirmation dialog. The button is disabled while a logout is
            // in progress, so a second logout cannot be requested.
            SgSecondaryButton(
                text = stringResource(R.string.logout),
                onClick = { confirmLogout = true },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.loggingOut,
            )
        }
    }
    // The dialog is drawn outside the scrolling column. Confirm closes the dialog before calling
    // onLogout. Dismissing it, or tapping cancel, only clears the flag.
    if (confirmLogout) {
        SgAlertDialog(
            onDismissRequest = { confirmLogout = false },
            title = { Text(stringResource(R.string.logout)) },
            text = { Text(stringResource(R.string.logout_confirm)) },
            confirmButton = {
                TextButton(onClick = { confirmLogout = false; onLogout() }) { Text(stringResource(R.string.action_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmLogout = false }) { Text(stringResource(R.string.action_cancel)) }
            },
        )
    }
}

/**
 * Reduces each row kind to a title, an optional meta and an optional click. Only Nav rows are
 * clickable. Static rows show their meta without reacting to taps, and Soon rows show the title
 * alone.
 */
@Composable
private fun MeSettingsRowItem(row: MeSettingsRow, checking: Boolean) {
    val (titleRes, meta, onClick) = when (row) {
        is MeSettingsRow.Nav -> Triple(row.titleRes, row.meta, row.onClick)
        is MeSettingsRow.Static -> Triple(row.titleRes, row.meta, null)
        is MeSettingsRow.Soon -> Triple(row.titleRes, null, null)
    }
    // clickable is applied before padding, so the padded area is part of the touch target. Rows
    // with no click get no clickable modifier at all.
    Row(
        Modifier.fillMaxWidth().let { if (onClick != null) it.clickable(onClick = onClick) else it }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the title take the spare width, which pushes the badge, meta and spinner
        // to the end of the row.
        Text(stringResource(titleRes), color = neutral900, modifier = Modifier.weight(1f))
        // Only a Nav row with showBadge set gets the red dot, drawn before the meta text.
        if (row is MeSettingsRow.Nav && row.showBadge) UpdateBadge()
        meta?.let { Text(it, color = neutral500, fontSize = 13.sp) }
        // The spinner sits after the meta with an 8dp gap.
        if (checking) CircularProgressIndicator(Modifier.padding(start = 8.dp).size(16.dp), strokeWidth = 2.dp)
    }
}

/** The "new version" dot beside a row's title. */
@Composable
fun RowScope.UpdateBadge() {
    // The clip comes before background so the 8dp fill is drawn as a circle. The end padding
    // leaves a gap before the meta text.
    Box(Modifier.padding(end = 8.dp).size(8.dp).clip(CircleShape).background(accentRed))
}
