/*
 * Renders LineupTemplateEditScreen in a design-time preview, alongside small private composables
 * that each show one string resource as Text. The preview hands the screen a fixed, loaded,
 * edit-mode state and no-op callbacks, so nothing it shows can change.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brasarex.app.R

/**
 * Each label composable wraps one string resource in Text; the RowScope ones compile only where a
 * RowScope receiver is in scope.
 */
@Composable
private fun RenameActionLabel() {
    Text(stringResource(R.string.lineup_template_rename))
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.ConfirmActionLabel() =
    Text(stringResource(R.string.action_confirm))

@Composable
private fun androidx.compose.foundation.layout.RowScope.CancelActionLabel() =
    Text(stringResource(R.string.action_cancel))

@Composable
private fun DeleteActionLabel() {
    Text(stringResource(R.string.lineup_template_delete))
}

@Composable
private fun DeleteMessageLabel() {
    Text(stringResource(R.string.lineup_template_delete_message))
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.SaveConfirmActionLabel() =
    Text(stringResource(R.string.lineup_template_save_confirm))

@Composable
private fun androidx.compose.foundation.layout.RowScope.SaveCancelActionLabel() =
    Text(stringResource(R.string.action_cancel))

@Preview(showBackground = true)
@Composable
private fun LineupTemplateEditPreview() {
    // Builds batting orders 1 through 9, each slot unassigned, with a null fielderId and blank
    // labels and position key, so the lineup starts empty.
    val slots = (1..9).map { battingOrder ->
        TemplateDraftSlot(
            battingOrder = battingOrder,
            fielderId = null,
            fielderLabel = "",
            positionKey = "",
            customPositionLabel = "",
        )
    }
    // Saving is enabled and one candidate is offered, but every callback does nothing, so taps
    // never change the shown state.
    LineupTemplateEditScreen(
        uiState = LineupTemplateEditUiState(
            isLoading = false,
            isEditMode = true,
            canSave = true,
            templateName = "常规九人",
            sport = "BASEBALL",
            slots = slots,
            candidates = listOf(
                TemplateCandidate(1L, "队员1", "1", "ACTIVE", ".285", "队员1 1", "AVG .285"),
            ),
        ),
        onBack = {},
        onSave = {},
        onTemplateNameChange = {},
        onMatchRuleChange = {},
        onDesignatedHitterEnabledChange = {},
        onSelectCandidate = { _, _ -> },
        onSelectPosition = { _, _ -> },
        onUpdateCustomPosition = { _, _ -> },
        onRestoreSaved = {},
        onDelete = {},
    )
}
