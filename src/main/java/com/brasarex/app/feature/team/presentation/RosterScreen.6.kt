/*
 * Renders the body of the dialog for editing a roster member: a title, name and jersey fields, a
 * grid of status chips, an optional error line, and Cancel/Save buttons. It keeps no state of its
 * own. Every value comes in as a parameter, and every edit or click goes back through a callback,
 * so the caller owns the form and the saving flag. While saving is true, every input and both
 * buttons are disabled.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgColors

/**
 * EditDialogGap serves as both the vertical gap between sections and the horizontal gap between
 * fields and between chips.
 */
private val EditDialogPadding = 16.dp
private val EditDialogGap = 8.dp
private val EditJerseyFieldWidth = 88.dp
private val EditLabelGap = 4.dp
private val EditButtonPaddingH = 12.dp
private val EditButtonPaddingV = 8.dp

/**
 * Each entry in statuses is a pair: the first value is the status code, matched against status and
 * the locked codes; the second is the label shown on the chip.
 */
@Composable
private fun EditMemberDialogContent(
    colors: SgColors,
    saving: Boolean,
    error: String?,
    name: String,
    onNameChange: (String) -> Unit,
    jersey: String,
    onJerseyChange: (String) -> Unit,
    status: String,
    onStatusSelect: (Pair<String, String>) -> Unit,
    statusLocked: Boolean,
    statuses: List<Pair<String, String>>,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(EditDialogPadding),
    ) {
            Text(
                text = stringResource(R.string.roster_edit_member),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                color = colors.brandDark,
            )
            Spacer(Modifier.height(EditDialogGap))

            Row(
                horizontalArrangement = Arrangement.spacedBy(EditDialogGap),
                verticalAlignment = Alignment.Top,
            ) {
                // The weight lets the name field take whatever row width is left after the
                // fixed-width jersey field and the gap.
                CompactRosterField(
                    value = name,
                    onValueChange = onNameChange,
                    label = stringResource(R.string.roster_col_name),
                    enabled = !saving,
                    modifier = Modifier.weight(1f),
                )
                // The number keyboard is only a hint to the input method, and the value is not
                // filtered here, so any text can still reach onJerseyChange.
                CompactRosterField(
                    value = jersey,
                    onValueChange = onJerseyChange,
                    label = stringResource(R.string.roster_col_jersey),
                    enabled = !saving,
                    modifier = Modifier.width(EditJerseyFieldWidth),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }

            Spacer(Modifier.height(EditDialogGap))
            Text(
                text = stringResource(R.string.roster_player_status),
                style = MaterialTheme.typography.bodySmall,
                color = colors.neutral500,
            )
            Spacer(Modifier.height(EditLabelGap))

            // Status chips laid out two per row; "LEFT" and "RETIRED" are disabled while the status is locked.
            Column(
                verticalArrangement = Arrangement.spacedBy(EditDialogGap),
            ) {
                // With five statuses, chunked(2) yields rows of 2, 2 and 1; because each chip has
                // weight 1f, the lone chip in the last row spans the full width.
                statuses.chunked(2).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(EditDialogGap),
                        verticalAlignment = Alignment.Top,
                    ) {
                        row.forEach { pair ->
                            val lockedCode = pair.first == "LEFT" || pair.first == "RETIRED"
                            // The enabled rule works out like this: if statusLocked is true, a
                            // LEFT chip gets !true || !true, which is false, so it is disabled; an
                            // ACTIVE chip gets !true || !false, which is true. A disabled chip can
                            // still show as selected when status already holds that code.
                            RosterSelectChip(
                                label = pair.second,
                                selected = status == pair.first,
                                onClick = { onStatusSelect(pair) },
                                modifier = Modifier.weight(1f),
                                enabled = !saving && (!statusLocked || !lockedCode),
                            )
                        }
                    }
                }
            }

            // The spacer sits inside the null check, so no empty gap appears when there is no
            // error.
            if (error != null) {
                Spacer(Modifier.height(EditDialogGap))
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 12.sp,
                )
            }

            Spacer(Modifier.height(EditDialogGap))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel is also disabled while saving, so this button cannot dismiss the dialog
                // in the middle of a save.
                TextButton(
                    onClick = onCancel,
                    enabled = !saving,
                    contentPadding = PaddingValues(
                        horizontal = EditButtonPaddingH,
                        vertical = EditButtonPaddingV,
                    ),
                ) {
                    memberDialogCancelLabel(colors = colors)
                }
                // Save needs both fields to hold more than whitespace; for example, a jersey of "
                // " counts as blank and keeps Save disabled.
                TextButton(
                    onClick = onSave,
                    enabled = !saving && name.isNotBlank() && jersey.isNotBlank(),
                    contentPadding = PaddingValues(
                        horizontal = EditButtonPaddingH,
                        vertical = EditButtonPaddingV,
                    ),
                ) {
                    memberDialogSaveLabel(colors = colors)
                }
            }
        }
}
