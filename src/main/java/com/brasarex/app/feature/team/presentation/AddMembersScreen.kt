/*
 * Shows an editable list of roster draft rows, each a name field and a numeric jersey field, and
 * submits them through AddMembersViewModel. The route collects the view model's state and passes
 * it down with row-index callbacks, so every edit reaches the view model along with the position
 * of its row. Each row's error is either a short code, which is turned into a localized message,
 * or free text shown as given. validateLocal and applyServerRow are pure functions on the row list
 * that return copies of the rows with each row's error field set or cleared.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.sgColorsCurrent
import com.brasarex.app.feature.team.domain.model.RosterDraftRow

/**
 * Only limits the add button; rows that arrive in state beyond this count still render.
 */
internal const val MAX_DRAFT_ROWS = 40
/**
 * Group 1 is the row number and group 2 is the message text after an ASCII or full-width colon.
 * Because find is used, the prefix may appear anywhere in the message.
 */
private val ROW_ERROR = Regex("第\\s*(\\d+)\\s*行[:：]\\s*(.*)")

@Composable
fun AddMembersRoute(
    onBack: () -> Unit,
    viewModel: AddMembersViewModel = hiltViewModel(),
) {
    // Reading .value during composition makes the route recompose on each new state, and
    // collection pauses while the lifecycle is below STARTED.
    val state = viewModel.uiState.collectAsStateWithLifecycle().value
    AddMembersScreen(
        uiState = state,
        onNameChange = remember(viewModel) { viewModel::onNameChange },
        onJerseyChange = remember(viewModel) { viewModel::onJerseyChange },
        onAddRow = remember(viewModel) { viewModel::addRow },
        onSubmit = remember(viewModel, onBack) { { viewModel.submit(onBack) } },
        onBack = onBack,
    )
}

@Composable
fun AddMembersScreen(
    uiState: AddMembersUiState,
    onNameChange: (Int, String) -> Unit,
    onJerseyChange: (Int, String) -> Unit,
    onAddRow: () -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolved once per composition so DraftRow gets plain strings and needs no resources.
    val nameRequired = stringResource(R.string.roster_row_name_required)
    val jerseyInvalid = stringResource(R.string.roster_row_jersey_invalid)
    val jerseyDuplicate = stringResource(R.string.roster_row_jersey_duplicate)

    Scaffold(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            SgTopBar(title = stringResource(R.string.roster_add), onBack = onBack)
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Text(
                    text = stringResource(R.string.roster_col_name),
                    color = neutral500,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = stringResource(R.string.roster_col_jersey),
                    color = neutral500,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }

            // Each remembered lambda captures its row's index, so a change in row 3 calls
            // onNameChange(3, value).
            uiState.rows.forEachIndexed { index, row ->
                DraftRow(
                    row = row,
                    nameRequired = nameRequired,
                    jerseyInvalid = jerseyInvalid,
                    jerseyDuplicate = jerseyDuplicate,
                    onNameChange = remember(onNameChange, index) { { value: String -> onNameChange(index, value) } },
                    onJerseyChange = remember(onJerseyChange, index) { { value: String -> onJerseyChange(index, value) } },
                )
            }

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Disabled once the list reaches 40 rows.
                IconButton(onClick = onAddRow, enabled = uiState.rows.size < MAX_DRAFT_ROWS) {
                    Icon(painterResource(R.drawable.ic_lu_plus), contentDescription = stringResource(R.string.roster_add_row))
                }
            }

            // Null or blank messages render nothing.
            uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { message ->
                Text(message, color = sgColorsCurrent.accentRed, fontSize = 12.sp)
            }

            // Disabled while uiState.saving is true, so a tap cannot start a second submit during
            // a save.
            SgPrimaryButton(
                text = stringResource(R.string.roster_add_action),
                enabled = !uiState.saving,
                onClick = onSubmit,
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            )
        }
    }

}

@Composable
private fun DraftRow(
    row: RosterDraftRow,
    nameRequired: String,
    jerseyInvalid: String,
    jerseyDuplicate: String,
    onNameChange: (String) -> Unit,
    onJerseyChange: (String) -> Unit,
) {
    // The codes name, jersey and duplicate become localized text. Any other value, such as a
    // server message, passes through unchanged, and null stays null.
    val error = when (row.error) {
        "name" -> nameRequired
        "jersey" -> jerseyInvalid
        "duplicate" -> jerseyDuplicate
        else -> row.error
    }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            DraftField(
                value = row.name,
                onValueChange = onNameChange,
                isError = row.error == "name",
                modifier = Modifier.weight(1f),
            )
            // && binds tighter than ||, so the jersey field is highlighted for every non-null
            // error except name, including free-text server messages.
            DraftField(
                value = row.jersey,
                onValueChange = onJerseyChange,
                isError = row.error == "jersey" || row.error == "duplicate" || row.error != null && row.error != "name",
                keyboardType = KeyboardType.Number,
                modifier = Modifier.padding(start = 8.dp).width(96.dp),
            )
        }
        // A blank error clears the highlight text but never shows an empty line.
        error?.takeIf { it.isNotBlank() }?.let { message ->
            Text(message, color = sgColorsCurrent.accentRed, fontSize = 12.sp)
        }
    }
}

@Composable
private fun DraftField(
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // The theme colors are read once and reused for every color slot below.
    val colors = sgColorsCurrent
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = colors.bgCard,
            unfocusedContainerColor = colors.bgCard,
            focusedBorderColor = colors.brand,
            unfocusedBorderColor = colors.neutral300,
            errorBorderColor = colors.accentRed,
            cursorColor = colors.brand,
        ),
        textStyle = androidx.compose.ui.text.TextStyle(color = colors.neutral900, fontSize = 14.sp),
    )
}

/**
 * Works on trimmed values but returns copies that keep the untrimmed text. A row with both fields
 * empty gets no error, so empty trailing rows are not flagged.
 */
internal fun validateLocal(rows: List<RosterDraftRow>): List<RosterDraftRow> = rows.map { row ->
    val name = row.name.trim()
    val jersey = row.jersey.trim()
    val error = when {
        name.isEmpty() && jersey.isEmpty() -> null
        name.isEmpty() -> "name"
        // An empty jersey also lands here, because "".toIntOrNull() is null, so a named row
        // without a number is marked jersey.
        jersey.toIntOrNull() == null -> "jersey"
        // Catches values that parse as Int but are not 1 to 3 plain digits, such as "-5", "+7" or
        // "1234". A value like " 07 " trims to "07" and passes.
        !Regex("^[0-9]{1,3}$").matches(jersey) -> "jersey"
        else -> null
    }
    row.copy(error = error)
}

// The server numbers rows from 1 among the submitted rows only; map that back to the draft index.
internal fun applyServerRow(
    rows: List<RosterDraftRow>,
    submittedIndexes: List<Int>,
    message: String,
): List<RosterDraftRow>? {
    // A message without the row prefix returns null, leaving the caller's rows untouched.
    val match = ROW_ERROR.find(message) ?: return null
    // Converts the 1-based server row to a 0-based index. "0" gives -1, and a number too large for
    // Int gives null, which returns early.
    val submittedIndex = match.groupValues[1].toIntOrNull()?.minus(1) ?: return null
    // An index outside the submitted list, including -1, yields null. For example, with
    // submittedIndexes [0, 2, 4], server row 2 maps to submitted index 1 and then to draft index
    // 2.
    val originalIndex = submittedIndexes.getOrNull(submittedIndex) ?: return null
    // Every other row has its error cleared, so only the row the server named stays flagged.
    return rows.mapIndexed { index, row ->
        when (index) {
            originalIndex -> row.copy(error = match.groupValues[2])
            else -> row.copy(error = null)
        }
    }
}

/**
 * The sample message uses the row-prefixed format that ROW_ERROR parses, shown here as the
 * screen-level error.
 */
@Preview(widthDp = 390, heightDp = 720, showBackground = true)
@Composable
private fun AddMembersPreview() {
    SgTheme {
        AddMembersScreen(
            uiState = AddMembersUiState(
                rows = listOf(
                    RosterDraftRow(name = "Mina", jersey = "8"),
                    RosterDraftRow(name = "", jersey = ""),
                ),
                errorMessage = "第 2 行：姓名必填",
            ),
            onNameChange = { _, _ -> },
            onJerseyChange = { _, _ -> },
            onAddRow = {},
            onSubmit = {},
            onBack = {},
        )
    }
}
