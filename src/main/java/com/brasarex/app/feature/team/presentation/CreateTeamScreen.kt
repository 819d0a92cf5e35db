/*
 * The create-team form: a name field (cut to 80 graphemes by the view model) and a create button.
 * Once the team is created it is the current team, and the route hands over to onCreated.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgPage

/**
 * Connects CreateTeamViewModel to the stateless screen: the view model's state drives the form,
 * and its created flag drives navigation.
 */
@Composable
fun CreateTeamRoute(
    onCreated: () -> Unit,
    onBack: () -> Unit,
    viewModel: CreateTeamViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The effect restarts only when created changes value, so a false-to-true change fires it
    // once, and a recomposition while created stays true does not navigate twice.
    LaunchedEffect(uiState.created) {
        if (uiState.created) {
            // consumeCreated runs before onCreated so the view model is told about the handled
            // event before the route is left.
            viewModel.consumeCreated()
            onCreated()
        }
    }
    // Method references pass the view model's handlers straight through, so the screen holds no
    // state of its own and can be previewed with any CreateTeamUiState.
    CreateTeamScreen(uiState, viewModel::onNameChange, viewModel::create, onBack)
}

@Composable
fun CreateTeamScreen(
    uiState: CreateTeamUiState,
    onNameChange: (String) -> Unit,
    onCreate: () -> Unit,
    onBack: () -> Unit,
) {
    Scaffold(
        topBar = { SgTopBar(title = stringResource(R.string.team_create), onBack = onBack) },
        containerColor = bgPage,
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Turning the field off while submitting keeps the name from changing under a create
            // request already in flight.
            SgTextField(
                value = uiState.name,
                onValueChange = onNameChange,
                label = stringResource(R.string.team_name),
                placeholder = stringResource(R.string.team_name_required),
                enabled = !uiState.submitting,
            )
            // The error line is drawn only when errorMessage is non-null, so the gap between field
            // and button closes when there is no error.
            uiState.errorMessage?.let { Text(it, color = accentRed, fontSize = 13.sp) }
            // The button shows its loading look from submitting, and onCreate is passed as given,
            // with no extra check here.
            SgPrimaryButton(
                text = stringResource(R.string.team_create),
                onClick = onCreate,
                loading = uiState.submitting,
            )
        }
    }
}
