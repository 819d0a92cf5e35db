/*
 * Renders a modal dialog for editing one roster member's name, jersey number and status, and holds
 * no state of its own. Every value comes in as a parameter and every edit goes back out through a
 * callback, so the caller owns validation and decides the error key. While confirming is true,
 * every input is disabled and the dialog cannot be closed.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/** Ширина диалога редактирования. */
private val EditDialogMaxWidth = 320.dp

/**
 * Shadow elevation of the dialog's Surface.
 */
private val EditDialogElevation = 6.dp

private val PITCH_INSET = 12.dp
private val PITCH_STACK_GAP = 12.dp
private val PITCH_CARD_GAP = 8.dp
private val PITCH_CONTROL_GAP = 16.dp
private val MIN_TOUCH_TARGET = 48.dp

/** A labelled single-line field of the dialog. */
@Composable
private fun TextTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    singleLine: Boolean,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    label = { Text(label) },
    singleLine = singleLine,
    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    modifier = modifier,
)

/**
 * Диалог редактирования игрока. Ключ ошибки разрешается в текст: null и ""→null,
 * "name"→roster_row_name_required, "captain"→roster_end_captain, "invalid"→roster_row_jersey_invalid,
 * иное→как есть. Статусы — пары токен/подпись из строковых ресурсов.
 */
@Composable
internal fun EditMemberDialog(
    name: String,
    jersey: String,
    playerStatus: String,
    disableEnding: Boolean,
    errorKey: String?,
    confirming: Boolean,
    onNameChange: (String) -> Unit,
    onJerseyChange: (String) -> Unit,
    onPlayerStatusChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Palette is read once and reused for every coloured element below.
    val sgColors = sgColorsCurrent
    // Текст ошибки по ключу.
    val jerseyError = stringResource(R.string.roster_row_jersey_invalid)
    val nameError = stringResource(R.string.roster_row_name_required)
    val captainMessage = stringResource(R.string.roster_end_captain)
    // Any non-null result is shown under the status list and also disables the confirm button. For
    // example, "captain" shows the roster_end_captain text and blocks confirming, while an unknown
    // key such as "dup" is displayed verbatim and blocks it too.
    val errorText = when (errorKey) {
        null, "" -> null
        "name" -> nameError
        "captain" -> captainMessage
        "invalid" -> jerseyError
        else -> errorKey // прозрачный fallback
    }
    // List order sets the order of the radio rows. The tokens are compared with playerStatus for
    // equality, so a status outside these four leaves no row selected.
    val statusLabels = listOf(
        "ACTIVE" to stringResource(R.string.roster_status_active),
        "INJURED" to stringResource(R.string.roster_status_injured),
        "LEFT" to stringResource(R.string.roster_status_left),
        "RETIRED" to stringResource(R.string.roster_status_retired),
    )
    // Пока идёт подтверждение, закрытие диалога игнорируется.
    val onDismissRequest = remember(confirming, onDismiss) {
        {
            if (!confirming) onDismiss()
        }
    }
    // Turning off the platform default width lets the fixed 320dp width on the Surface take
    // effect.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier.width(EditDialogMaxWidth),
            shape = MaterialTheme.shapes.large,
            color = sgColors.bgCard,
            shadowElevation = EditDialogElevation,
        ) {
            Column(Modifier.padding(PITCH_INSET)) {
                Text(
                    text = stringResource(R.string.roster_edit_title),
                    style = MaterialTheme.typography.titleSmall,
                    color = sgColors.neutral900,
                )
                Spacer(Modifier.height(PITCH_STACK_GAP))
                // Each keystroke goes straight to onNameChange; the field shows the new text only
                // after the caller passes an updated name back in.
                TextTextField(
                    value = name,
                    onValueChange = onNameChange,
                    label = stringResource(R.string.roster_edit_name),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(PITCH_CARD_GAP))
                // The number keyboard is only an input hint; non-digit text can still arrive, and
                // the caller reports it through errorKey.
                TextTextField(
                    value = jersey,
                    onValueChange = onJerseyChange,
                    label = stringResource(R.string.roster_row_jersey_label),
                    singleLine = true,
                    keyboardType = KeyboardType.Number,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(PITCH_CARD_GAP))
                Text(
                    text = stringResource(R.string.roster_edit_status),
                    style = MaterialTheme.typography.labelMedium,
                    color = sgColors.neutral500,
                )
                Spacer(Modifier.height(PITCH_INSET))
                // Each status becomes one row; tapping the row reports its token to
                // onPlayerStatusChange.
                statusLabels.forEach { (token, label) ->
                    // Статусы LEFT и RETIRED недоступны, когда завершение запрещено.
                    val blocked = disableEnding && (token == "LEFT" || token == "RETIRED")
                    // The whole row is the click and semantics target with the radio-button role,
                    // and its minimum height keeps a usable touch area.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = MIN_TOUCH_TARGET)
                            .selectable(
                                selected = playerStatus == token,
                                enabled = !blocked && !confirming,
                                role = Role.RadioButton,
                            ) { onPlayerStatusChange(token) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null onClick makes the RadioButton display-only, so a tap is handled
                        // once, by the row's selectable.
                        RadioButton(
                            selected = playerStatus == token,
                            onClick = null,
                            enabled = !blocked && !confirming,
                        )
                        Spacer(Modifier.width(PITCH_INSET))
                        // A blocked LEFT or RETIRED row is muted and cannot be chosen, but if playerStatus is
                        // already LEFT it still shows as selected.
                        Text(
                            text = label,
                            style = MaterialTheme.typography.bodyMedium,
                            color = if (blocked) sgColors.neutral400 else sgColors.neutral900,
                        )
                    }
                }
                if (errorText != null) {
                    Spacer(Modifier.height(PITCH_INSET))
                    Text(
                        text = errorText,
                        style = MaterialTheme.typography.bodySmall,
                        color = sgColors.accentRed,
                    )
                }
                Spacer(Modifier.height(PITCH_CONTROL_GAP))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Cancel calls onDismiss directly and is disabled while confirming, which
                    // matches the guard on outside dismissal.
                    TextButton(onClick = onDismiss, enabled = !confirming) {
                        Text(stringResource(R.string.roster_edit_cancel))
                    }
                    // For example, with errorKey null and name "  ", confirm stays disabled
                    // because the name is blank; with name "Ana" and errorKey "invalid", it is
                    // disabled by the error text.
                    Spacer(Modifier.width(PITCH_STACK_GAP))
                    // Подтверждение недоступно при ошибке или пустом имени.
                    TextButton(
                        onClick = onConfirm,
                        enabled = !confirming && errorText == null && name.isNotBlank(),
                    ) {
                        Text(stringResource(R.string.roster_edit_confirm))
                    }
                }
            }
        }
    }
}
