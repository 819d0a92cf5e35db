/*
 * Renders the screen where a team reviews pending join applications. JoinReviewRoute collects the
 * view model's UI state and passes it, with view-model callbacks, to the stateless
 * JoinReviewScreen. Depending on that state, the screen shows a spinner, a full-screen error, an
 * empty view or a scrollable list of cards, one per application. Each card reads its ClaimDraft by
 * application id and offers four actions: merge temp players, claim an existing roster member,
 * approve as a new member with a jersey number, or reject. Every action reports back through a
 * callback keyed by application id, and only the jersey text is held locally. A claim needs
 * confirmation: the dialog appears whenever pendingClaim is non-null, and `acting` disables every
 * action while a request runs.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgOutlineButton
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.model.JoinApplication
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TempPlayerCandidate

/**
 * The selected member, looked up in the name suggestions first, then in the search results.
 */
internal fun ClaimDraft.selectedMember(): TeamMember? {
    // A null selectedId returns at once without searching. The result is also null when the id is
    // in neither list, for example after a new search replaced the results.
    val id = selectedId ?: return null
    return nameSuggestions.firstOrNull { it.membershipId == id } ?: results.firstOrNull { it.membershipId == id }
}

/**
 * Bridges the view model to the screen. collectAsStateWithLifecycle only collects while the
 * lifecycle is at least STARTED, and every callback is a method reference on the same view model.
 */
@Composable
fun JoinReviewRoute(
    onBack: () -> Unit,
    viewModel: JoinReviewViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    JoinReviewScreen(
        uiState = state,
        onRetry = viewModel::refresh,
        onApprove = viewModel::approve,
        onClaimQuery = viewModel::onClaimQuery,
        onSelectClaim = viewModel::selectClaim,
        onToggleNewMember = viewModel::toggleNewMember,
        onAskClaim = viewModel::askClaim,
        onConfirmClaim = viewModel::confirmClaim,
        onDismissClaimConfirm = viewModel::dismissClaimConfirm,
        onTempQuery = viewModel::onTempQuery,
        onToggleTemp = viewModel::toggleTempCandidate,
        onReject = viewModel::reject,
        onBack = onBack,
    )
}

/**
 * Stateless apart from the jersey inputs, so it can be previewed or tested with any
 * JoinReviewUiState and fake callbacks. Every per-card callback receives the application id as its
 * first argument.
 */
@Composable
fun JoinReviewScreen(
    uiState: JoinReviewUiState,
    onRetry: () -> Unit,
    onApprove: (Long, String) -> Unit,
    onClaimQuery: (Long, String) -> Unit,
    onSelectClaim: (Long, Long) -> Unit,
    onToggleNewMember: (Long) -> Unit,
    onAskClaim: (Long) -> Unit,
    onConfirmClaim: () -> Unit,
    onDismissClaimConfirm: () -> Unit,
    onTempQuery: (Long, String) -> Unit,
    onToggleTemp: (Long, Long) -> Unit,
    onReject: (Long) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Jersey text typed per application, keyed by applicationId. An entry exists only after the
    // user edits that field, and an absent key means "use the applicant's preferred number". It is
    // held by plain remember, so it survives recomposition but not the recreation of the
    // composition.
    val jerseyInputs = remember { mutableStateMapOf<Long, String>() }
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(title = stringResource(R.string.team_join_review), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { inner ->
        when {
            // The branch order matters. Loading beats everything, and an error takes the whole
            // screen only when there are no applications to show.
            uiState.loading -> Column(
                Modifier.fillMaxSize().padding(inner),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) { CircularProgressIndicator() }

            uiState.errorMessage != null && uiState.applications.isEmpty() ->
                ErrorView(uiState.errorMessage, Modifier.fillMaxSize().padding(inner), onRetry)

            // Reached with no applications and no error, or with a non-null error message and an
            // empty list handled above, so this is the plain "nothing pending" case.
            uiState.applications.isEmpty() ->
                EmptyView(stringResource(R.string.team_no_pending), Modifier.fillMaxSize().padding(inner))

            else -> Column(
                Modifier
                    .fillMaxSize()
                    .padding(inner)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    stringResource(R.string.team_join_review_claim_hint),
                    color = Neutral500,
                    fontSize = 12.sp,
                )
                // With applications present, an error is shown inline above the cards instead of
                // replacing them. A blank message is skipped here, whereas the full-screen branch
                // only checks for null.
                if (!uiState.errorMessage.isNullOrBlank()) {
                    val errMsg = uiState.errorMessage
                    Text(errMsg, color = Neutral500, fontSize = 12.sp)
                }
                uiState.applications.forEach { app ->
                    val displayName = app.applicantDisplayName ?: app.applicantUserId.toString()
                    val applicationId = app.applicationId
                    // An application with no draft yet gets a default ClaimDraft, so its card
                    // still renders with empty queries and no selection.
                    val draft = uiState.claims[applicationId] ?: ClaimDraft()
                    // Resolved once per card. It drives only the "has matches" warning below; the
                    // claim button checks draft.selectedId directly.
                    val selected = draft.selectedMember()
                    SgCard {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Row(
                                Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                SgRemoteAvatar(displayName, app.applicantAvatarUrl, size = 40.dp)
                                Text(
                                    displayName,
                                    modifier = Modifier.weight(1f),
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 13.sp,
                                    color = Neutral700,
                                )
                            }
                            if (!app.message.isNullOrBlank()) {
                                val appMsg = app.message
                                Text(appMsg, color = Neutral500, fontSize = 11.sp)
                            }
                            if (!app.preferredJerseyNumber.isNullOrBlank()) {
                                Text(
                                    stringResource(R.string.team_join_meta_jersey, app.preferredJerseyNumber),
                                    color = Neutral500,
                                    fontSize = 12.sp,
                                )
                            }
                            // Temp-player merging is laid out above the claim controls, and its
                            // state lives in the same draft as the claim selection.
                            TempMergeSection(applicationId, draft, onTempQuery, onToggleTemp)
                            // Name suggestions and search results both use draft.selectedId, so
                            // choosing a row in either list moves the single selection. A member
                            // present in both lists shows as selected in both.
                            if (draft.nameSuggestions.isNotEmpty()) {
                                Text(
                                    stringResource(R.string.team_claim_same_name_hint),
                                    color = Neutral500,
                                    fontSize = 12.sp,
                                )
                                draft.nameSuggestions.forEach { member ->
                                    ClaimMemberRow(
                                        member = member,
                                        selected = draft.selectedId == member.membershipId,
                                        onSelect = { onSelectClaim(applicationId, member.membershipId) },
                                    )
                                }
                            }
                            // Each keystroke is sent to the view model with the application id.
                            // The field shows draft.query, so the view model has to echo the text
                            // back into the draft for typing to appear.
                            SgTextField(
                                value = draft.query,
                                onValueChange = { onClaimQuery(applicationId, it) },
                                label = "",
                                placeholder = stringResource(R.string.team_claim_search),
                                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                            )
                            // Results appear only for a non-blank query. While searching, the
                            // spinner replaces the list, and "no results" appears only after
                            // searching finishes with an empty list.
                            if (!draft.query.isNullOrBlank()) {
                                when {
                                    draft.searching -> CircularProgressIndicator(modifier = Modifier.size(24.dp))
                                    draft.results.isEmpty() -> Text(
                                        stringResource(R.string.team_claim_search_empty),
                                        color = Neutral500,
                                        fontSize = 12.sp,
                                    )
                                    else -> draft.results.forEach { member ->
                                        ClaimMemberRow(
                                            member = member,
                                            selected = draft.selectedId == member.membershipId,
                                            onSelect = { onSelectClaim(applicationId, member.membershipId) },
                                        )
                                    }
                                }
                            }
                            // Warns when the selected member already has matches. Selecting from
                            // either list can trigger it, because selectedMember looks in both.
                            if (selected != null && selected.hasMatches) {
                                Text(
                                    stringResource(R.string.team_claim_has_matches),
                                    color = Neutral500,
                                    fontSize = 12.sp,
                                )
                            }
                            // Claiming needs a selection and no running action. It does not claim
                            // directly; onAskClaim leads to the confirm dialog driven by
                            // pendingClaim.
                            SgPrimaryButton(
                                text = stringResource(R.string.team_claim),
                                onClick = { onAskClaim(applicationId) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.acting && draft.selectedId != null,
                            )
                            // Toggles the new-member form through the draft's showNewMember, which
                            // the view model owns. It stays enabled even when a claim selection
                            // exists.
                            SgOutlineButton(
                                text = stringResource(R.string.team_claim_as_new),
                                onClick = { onToggleNewMember(applicationId) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.acting,
                            )
                            if (draft.showNewMember) {
                                // Shows the typed value if there is one, otherwise the applicant's
                                // preferred number. For example, with no entry and a preferred
                                // number of "9", the field shows "9".
                                val jerseyInput = jerseyInputs[applicationId] ?: app.preferredJerseyNumber.orEmpty()
                                // Edits go only to the local map; nothing reaches the view model
                                // until Approve is pressed.
                                SgTextField(
                                    value = jerseyInput,
                                    onValueChange = { jerseyInputs[applicationId] = it },
                                    label = stringResource(R.string.team_jersey_number),
                                )
                                // The click reads the map again at click time, with the same
                                // fallback, so an untouched field submits the preferred number and
                                // a field cleared to "" submits "". Rejecting is always offered
                                // below, independent of the claim or approve path.
                                SgPrimaryButton(
                                    text = stringResource(R.string.team_approve),
                                    onClick = {
                                        onApprove(applicationId, jerseyInputs[applicationId] ?: app.preferredJerseyNumber.orEmpty())
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    enabled = !uiState.acting,
                                )
                            }
                            SgOutlineButton(
                                text = stringResource(R.string.team_reject),
                                onClick = { onReject(applicationId) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.acting,
                            )
                        }
                    }
                }
            }
        }
    }

    // Placed outside the Scaffold content, so the dialog shows whenever pendingClaim is set,
    // whichever branch is rendered. `acting` is passed as `confirming` so the dialog locks itself
    // during the request.
    uiState.pendingClaim?.let { pending ->
        ClaimConfirmDialog(
            member = pending.member,
            confirming = uiState.acting,
            onConfirm = onConfirmClaim,
            onDismiss = onDismissClaimConfirm,
        )
    }
}

/**
 * Layout for merging temp players: name-matched suggestions first, then a manual search, then a
 * count of checked players. Selection is a set of matchPlayerIds, toggled through onToggleTemp for
 * this application.
 */
@Composable
private fun TempMergeSection(
    applicationId: Long,
    draft: ClaimDraft,
    onTempQuery: (Long, String) -> Unit,
    onToggleTemp: (Long, Long) -> Unit,
) {
    // Temp players with the same name, offered for merging.
    if (draft.tempSuggestions.isNotEmpty()) {
        Text(
            stringResource(R.string.team_temp_merge_same_name_hint),
            color = Neutral500,
            fontSize = 12.sp,
        )
        // A checkbox is checked when its matchPlayerId is in selectedTempIds. A player listed in
        // both suggestions and results shows the same checked state in both, and either row
        // toggles it.
        draft.tempSuggestions.forEach { player ->
            TempCandidateRow(
                candidate = player,
                checked = player.matchPlayerId in draft.selectedTempIds,
                onToggle = { onToggleTemp(applicationId, player.matchPlayerId) },
            )
        }
    }
    // Manual search for temp players.
    SgTextField(
        value = draft.tempQuery,
        onValueChange = { onTempQuery(applicationId, it) },
        label = "",
        placeholder = stringResource(R.string.team_temp_merge_search),
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
    )
    // Same pattern as the claim search: nothing shown for a blank query, a spinner while
    // searching, then either an empty message or the result rows.
    if (!draft.tempQuery.isNullOrBlank()) {
        when {
            draft.tempSearching -> CircularProgressIndicator(modifier = Modifier.size(24.dp))
            draft.tempResults.isEmpty() -> Text(
                stringResource(R.string.team_temp_merge_search_empty),
                color = Neutral500,
                fontSize = 12.sp,
            )
            else -> draft.tempResults.forEach { player ->
                TempCandidateRow(
                    candidate = player,
                    checked = player.matchPlayerId in draft.selectedTempIds,
                    onToggle = { onToggleTemp(applicationId, player.matchPlayerId) },
                )
            }
        }
    }
    // The count covers every selected id, including players no longer visible because the query or
    // suggestions changed.
    if (draft.selectedTempIds.isNotEmpty()) {
        Text(
            stringResource(R.string.team_temp_merge_selected, draft.selectedTempIds.size),
            color = Neutral500,
            fontSize = 12.sp,
        )
    }
}

/**
 * A checkbox plus two text lines. Clicking the box only calls onToggle; the checked state comes
 * back from the draft.
 */
@Composable
private fun TempCandidateRow(
    candidate: TempPlayerCandidate,
    checked: Boolean,
    onToggle: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = { onToggle() })
        Column(modifier = Modifier.weight(1f)) {
            Text(tempCandidatePrimary(candidate), fontSize = 13.sp, color = Neutral700)
            Text(tempCandidateSecondary(candidate), fontSize = 11.sp, color = Neutral500)
        }
    }
}

/**
 * A composable because it reads string resources. For jersey "7", name "Ray", side "home" and a
 * training match, it gives "#7 Ray · <home label> · <training label>". A null side gives an empty
 * middle segment.
 */
@Composable
private fun tempCandidatePrimary(candidate: TempPlayerCandidate): String {
    val jersey = candidate.jerseyNumberSnapshot ?: ""
    val name = candidate.nameSnapshot ?: ""
    // Matching is case-insensitive through uppercase(). Any other side code is shown as given
    // rather than translated.
    val sideLabel = when (candidate.sideCode?.uppercase()) {
        "HOME" -> stringResource(R.string.team_temp_merge_side_home)
        "AWAY" -> stringResource(R.string.team_temp_merge_side_away)
        else -> candidate.sideCode ?: ""
    }
    // Any kind for which MatchKinds.isTraining returns false is labelled official.
    val kindLabel = if (MatchKinds.isTraining(candidate.matchKind)) {
        stringResource(R.string.team_temp_merge_kind_training)
    } else {
        stringResource(R.string.team_temp_merge_kind_official)
    }
    // The "#" prefix appears only when a non-blank jersey is present.
    val label = if (jersey.isNotBlank()) "#$jersey $name" else name
    return "$label · $sideLabel · $kindLabel"
}

@Composable
private fun tempCandidateSecondary(candidate: TempPlayerCandidate): String {
    // Missing team names become a dash. For example, homeName "Lions" with a null awayName and
    // matchId 42 gives "Lions vs — · #42".
    val home = candidate.homeName ?: "—"
    val away = candidate.awayName ?: "—"
    return "$home vs $away · #${candidate.matchId}"
}

/**
 * A radio row for claiming a roster member. The trailing "unbound" label is shown for every member
 * passed in, whatever its own data.
 */
@Composable
private fun ClaimMemberRow(
    member: TeamMember,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Text(
            text = claimMemberLabel(member),
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            color = Neutral700,
        )
        Text(
            stringResource(R.string.roster_unbound),
            color = Neutral500,
            fontSize = 11.sp,
        )
    }
}

@Composable
private fun ClaimConfirmDialog(
    member: TeamMember,
    confirming: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Chooses the message with a match-history warning when the member has matches. Both variants
    // get the jersey and roster name, with missing values as empty strings.
    val message = if (member.hasMatches) {
        stringResource(R.string.team_claim_confirm_message_with_matches, member.jerseyNumber.orEmpty(), member.rosterName.orEmpty())
    } else {
        stringResource(R.string.team_claim_confirm_message, member.jerseyNumber.orEmpty(), member.rosterName.orEmpty())
    }
    // While confirming, outside taps and the back gesture do nothing and both buttons are
    // disabled, so the dialog cannot close during the request.
    SgAlertDialog(
        onDismissRequest = { if (!confirming) onDismiss() },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !confirming) {
                Text(stringResource(R.string.team_claim_confirm_action))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !confirming) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.team_claim)) },
        text = { Text(text = message) },
    )
}

/**
 * Jersey and name are joined by two spaces. For example, "10" and "Ray" give "10  Ray", and a
 * blank jersey gives just the name, which may itself be "".
 */
private fun claimMemberLabel(member: TeamMember): String {
    val jersey = member.jerseyNumber
    val name = member.rosterName.orEmpty()
    return if (jersey.isNullOrBlank()) name else "$jersey  $name"
}

/**
 * Preview using the default JoinReviewUiState and no-op callbacks, so the visible branch is
 * whichever one that state's defaults select.
 */
@Preview
@Composable
private fun JoinReviewPreview() {
    SgTheme {
        JoinReviewScreen(
            uiState = JoinReviewUiState(),
            onRetry = {},
            onApprove = { _, _ -> },
            onClaimQuery = { _, _ -> },
            onSelectClaim = { _, _ -> },
            onToggleNewMember = {},
            onAskClaim = {},
            onConfirmClaim = {},
            onDismissClaimConfirm = {},
            onTempQuery = { _, _ -> },
            onToggleTemp = { _, _ -> },
            onReject = {},
            onBack = {},
        )
    }
}
