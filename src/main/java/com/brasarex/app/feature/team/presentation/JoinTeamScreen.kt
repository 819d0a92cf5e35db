/*
 * Drives the join-a-team flow: the user enters a share code, resolves it to a team summary, then
 * enters a jersey value and applies to join. JoinTeamRoute collects JoinTeamViewModel's state,
 * forwards user events to it and hands off navigation once the state reports an application.
 * JoinTeamScreen holds no state of its own and draws only from the JoinTeamUiState it receives,
 * which is why the preview can feed it a fixed state. The resolving and applying flags decide
 * which inputs and buttons are enabled while a request is in flight.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.TeamSummary

@Composable
fun JoinTeamRoute(
    onApplied: () -> Unit,
    onBack: () -> Unit,
    viewModel: JoinTeamViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates are not drawn while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // stringResource can only be called during composition, so the localized text is read here and
    // captured by the onResolve lambda, which passes it into resolve.
    val codeRequiredMessage = stringResource(R.string.team_join_code_required)
    // The effect is keyed on applied, so it reruns each time the flag changes value; when the flag
    // is true, consumeApplied is called before onApplied, so the view model hears of it before the
    // screen navigates away.
    LaunchedEffect(uiState.applied) {
        if (uiState.applied) {
            viewModel.consumeApplied()
            onApplied()
        }
    }
    JoinTeamScreen(
        uiState = uiState,
        onCodeChange = viewModel::onCodeChange,
        onJerseyChange = viewModel::onJerseyChange,
        onResolve = { viewModel.resolve(codeRequiredMessage) },
        onApply = viewModel::apply,
        onBack = onBack,
    )
}

@Composable
fun JoinTeamScreen(
    uiState: JoinTeamUiState,
    onCodeChange: (String) -> Unit,
    onJerseyChange: (String) -> Unit,
    onResolve: () -> Unit,
    onApply: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(title = stringResource(R.string.team_join_title), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Spacer(Modifier.height(4.dp))

            SgCard {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The code field is disabled while either request is running, so the code
                    // cannot be edited under a pending resolve or apply.
                    SgTextField(
                        value = uiState.code,
                        onValueChange = onCodeChange,
                        label = stringResource(R.string.team_join_code),
                        placeholder = stringResource(R.string.team_join_code_hint),
                        enabled = !uiState.resolving && !uiState.applying,
                    )
                    // The resolve button shows its loading state while resolving, and it is
                    // disabled only while applying.
                    SgPrimaryButton(
                        text = stringResource(R.string.team_resolve),
                        onClick = onResolve,
                        loading = uiState.resolving,
                        enabled = !uiState.applying,
                    )
                }
            }

            // The confirmation section exists only once resolved is non-null. Setting resolved
            // back to null removes the team card, the jersey field and the submit button together.
            uiState.resolved?.let { team ->
                Text(
                    text = stringResource(R.string.team_join_confirm),
                    color = neutral700,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                SgCard {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(
                            text = team.name,
                            color = neutral900,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // memberCount is the format argument of the string resource, so the
                        // preview's value of 7 is inserted into the localized text.
                        Text(
                            text = stringResource(R.string.team_join_member_count, team.memberCount),
                            color = neutral500,
                            fontSize = 12.sp,
                        )
                        SgTextField(
                            value = uiState.jersey,
                            onValueChange = onJerseyChange,
                            label = stringResource(R.string.team_apply_jersey),
                            placeholder = stringResource(R.string.team_apply_jersey_hint),
                            enabled = !uiState.applying,
                        )
                        // No enabled argument is passed here, so the button's enabled state is
                        // SgPrimaryButton's default, and loading follows applying.
                        SgPrimaryButton(
                            text = stringResource(R.string.team_join_submit),
                            onClick = onApply,
                            loading = uiState.applying,
                        )
                    }
                }
            }

            // A null or blank message draws nothing, so an empty string hides the error line just
            // as null does.
            uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { message ->
                Text(text = message, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
            }
            // The bottom spacer keeps the last element clear of the screen edge when the column is
            // scrolled to the end.
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun JoinTeamPreview() {
    // The preview state sets resolved so that the confirmation card renders. Every other
    // JoinTeamUiState field keeps its default, and the callbacks do nothing.
    SgTheme {
        JoinTeamScreen(
            uiState = JoinTeamUiState(
                code = "ABC123",
                resolved = TeamSummary(
                    teamId = 1,
                    name = "동네 축구단",
                    teamCode = "ABC123",
                    memberCount = 7,
                ),
            ),
            onCodeChange = {},
            onJerseyChange = {},
            onResolve = {},
            onApply = {},
            onBack = {},
        )
    }
}
