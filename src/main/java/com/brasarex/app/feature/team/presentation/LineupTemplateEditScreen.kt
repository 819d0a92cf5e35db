/*
 * The lineup template editor: name (through a rename dialog), rule and DH while creating, then
 * per slot the player, the fielding position and a batting-order swap; save and delete. Small
 * private composables each show one string resource as Text. The preview hands the screen a
 * fixed, loaded, edit-mode state and no-op callbacks, so nothing it shows can change.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.presentation.MatchRuleCode
import com.brasarex.app.feature.match.presentation.SgSegmentedTabs
import com.brasarex.app.feature.match.presentation.allowedLineupPositions
import com.brasarex.app.feature.match.presentation.fieldersForRule
import com.brasarex.app.feature.match.presentation.positionLabelZh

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

@Composable
fun LineupTemplateEditRoute(
    onBack: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: LineupTemplateEditViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    LineupTemplateEditScreen(
        uiState = uiState,
        onBack = onBack,
        onRetry = viewModel::refresh,
        onRename = viewModel::rename,
        onRuleChange = viewModel::setRule,
        onDhChange = viewModel::setDh,
        onSelectPlayer = viewModel::selectPlayer,
        onSelectPosition = viewModel::selectPosition,
        onSwapOrder = viewModel::swapOrder,
        onSave = viewModel::save,
        onDelete = { viewModel.delete(onDeleted) },
    )
}

@Composable
fun LineupTemplateEditScreen(
    uiState: LineupTemplateEditUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onRename: (String) -> Unit,
    onRuleChange: (MatchRuleCode) -> Unit,
    onDhChange: (Boolean) -> Unit,
    onSelectPlayer: (Int, Long?) -> Unit,
    onSelectPosition: (Int, String) -> Unit,
    onSwapOrder: (Int, Int) -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val savedText = stringResource(R.string.lineup_template_saved)
    // notice holds the saved template's name after each save and is cleared by the next edit.
    LaunchedEffect(uiState.notice) {
        if (uiState.notice != null) snackbarHostState.showSnackbar(savedText)
    }
    var renameDraft by rememberSaveable { mutableStateOf<String?>(null) }
    var confirmDelete by rememberSaveable { mutableStateOf(false) }
    val title = if (uiState.isCreate) R.string.team_lineup_template_create else R.string.team_lineup_template_edit

    Scaffold(
        topBar = {
            SgTopBar(title = stringResource(title), onBack = onBack) {
                if (uiState.canEdit && !uiState.loading) {
                    if (!uiState.isCreate) {
                        TextButton(onClick = { confirmDelete = true }, enabled = !uiState.saving) { DeleteActionLabel() }
                    }
                    TextButton(onClick = onSave, enabled = !uiState.saving && uiState.name.isNotBlank()) { SaveConfirmActionLabel() }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage,
    ) { padding ->
        val body = Modifier.fillMaxSize().padding(padding)
        when {
            uiState.loading -> SgListSkeleton(body)
            uiState.missing -> EmptyView(text = stringResource(R.string.team_affairs_need_team), modifier = body)
            uiState.slots.isEmpty() -> ErrorView(message = uiState.errorMessage, modifier = body, onRetry = onRetry)
            else -> LazyColumn(
                modifier = body.padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item(key = "name") {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = uiState.name.ifBlank { stringResource(R.string.lineup_template_name) },
                            color = if (uiState.name.isBlank()) neutral500 else neutral900,
                            fontSize = 17.sp,
                            modifier = Modifier.weight(1f),
                        )
                        if (uiState.canEdit) {
                            TextButton(onClick = { renameDraft = uiState.name }) { RenameActionLabel() }
                        }
                    }
                }
                if (uiState.isCreate && uiState.canEdit) {
                    item(key = "rule") {
                        val rules = MatchRuleCode.entries
                        SgSegmentedTabs(
                            labels = listOf(
                                stringResource(R.string.team_lineup_template_group_baseball),
                                stringResource(R.string.team_lineup_template_group_softball),
                                stringResource(R.string.team_lineup_template_group_slowpitch),
                            ),
                            selectedIndex = rules.indexOfFirst { it.api.equals(uiState.ruleCode, true) }.coerceAtLeast(0),
                            onSelect = { onRuleChange(rules[it]) },
                        )
                    }
                    item(key = "dh") {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(stringResource(R.string.team_lineup_template_dh_on), color = neutral900, modifier = Modifier.weight(1f))
                            Switch(
                                checked = uiState.dhEnabled,
                                onCheckedChange = onDhChange,
                                enabled = !uiState.ruleCode.equals(MatchRuleCode.SLOWPITCH.api, true),
                            )
                        }
                    }
                }
                uiState.errorMessage?.let { message ->
                    item(key = "error") { Text(message, color = accentRed, fontSize = 13.sp) }
                }
                items(
                    count = uiState.slots.size,
                    key = { "slot-$it" },
                    itemContent = slotItem(
                        uiState.slots,
                        uiState,
                        uiState.canEdit && !uiState.saving,
                        fieldersForRule(uiState.ruleCode),
                        onSelectPlayer,
                        onSelectPosition,
                        onSwapOrder,
                    ),
                )
            }
        }
    }

    renameDraft?.let { draft ->
        SgAlertDialog(
            onDismissRequest = { renameDraft = null },
            title = { RenameActionLabel() },
            text = { SgTextField(value = draft, onValueChange = { renameDraft = it.take(40) }, label = stringResource(R.string.lineup_template_name)) },
            confirmButton = {
                TextButton(onClick = {
                    onRename(draft)
                    renameDraft = null
                }) { ConfirmActionLabel() }
            },
            dismissButton = { TextButton(onClick = { renameDraft = null }) { CancelActionLabel() } },
        )
    }
    if (confirmDelete) {
        SgAlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { DeleteActionLabel() },
            text = { DeleteMessageLabel() },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    onDelete()
                }) { ConfirmActionLabel() }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { CancelActionLabel() } },
        )
    }
}

/**
 * One slot: its batting order (tap to swap with another order), its player (picked from the
 * candidates no other slot holds) and its fielding position. The non-batting pitcher slot of a DH
 * lineup shows "投" and keeps P.
 */
@Composable
internal fun TemplateSlotRow(
    slot: TemplateDraftSlot,
    editable: Boolean,
    dhEnabled: Boolean,
    fielders: Int,
    availablePlayers: List<TemplateCandidate>,
    onSelectPlayer: (Long?) -> Unit,
    onSelectPosition: (String) -> Unit,
    onSwapOrder: (Int) -> Unit,
) {
    var orderMenu by remember { mutableStateOf(false) }
    val playerPicker = remember { mutableStateOf(false) }
    var positionMenu by remember { mutableStateOf(false) }
    val order = slot.battingOrder
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box {
            TextButton(onClick = { orderMenu = true }, enabled = editable && order != null) {
                Text(order?.toString() ?: stringResource(R.string.lineup_template_order_pitcher))
            }
            DropdownMenu(expanded = orderMenu, onDismissRequest = { orderMenu = false }) {
                (1..fielders).filter { it != order }.forEach { other ->
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.lineup_template_swap, other)) },
                        onClick = {
                            orderMenu = false
                            onSwapOrder(other)
                        },
                    )
                }
            }
        }
        TextButton(onClick = { playerPicker.value = true }, enabled = editable, modifier = Modifier.weight(1f)) {
            Text(
                text = if (slot.membershipId == null) {
                    stringResource(R.string.lineup_template_pick_player)
                } else {
                    listOf(slot.jerseyNumber.takeIf { it.isNotBlank() }?.let { "#$it" }, slot.displayName).filterNotNull().joinToString(" ")
                },
                color = if (slot.membershipId == null) neutral500 else neutral900,
            )
        }
        Box {
            TextButton(onClick = { positionMenu = true }, enabled = editable && order != null) {
                Text(slot.fieldingPosition.takeIf { it.isNotBlank() }?.let(::positionLabelZh) ?: stringResource(R.string.lineup_template_pick_position))
            }
            DropdownMenu(expanded = positionMenu, onDismissRequest = { positionMenu = false }) {
                allowedLineupPositions(fielders, dhEnabled).forEach { code ->
                    DropdownMenuItem(
                        text = { Text(positionLabelZh(code)) },
                        onClick = {
                            positionMenu = false
                            onSelectPosition(code)
                        },
                    )
                }
            }
        }
    }
    if (playerPicker.value) {
        SgAlertDialog(
            onDismissRequest = { playerPicker.value = false },
            title = { Text(stringResource(R.string.lineup_template_pick_player)) },
            text = {
                Column {
                    TemplateMenuRow(
                        firstLine = stringResource(R.string.lineup_template_player_none),
                        secondLine = "",
                        selected = slot.membershipId == null,
                        onSelect = {
                            onSelectPlayer(null)
                            playerPicker.value = false
                        },
                    )
                    LazyColumn(Modifier.heightIn(max = 360.dp)) {
                        items(
                            count = availablePlayers.size,
                            key = { availablePlayers[it].membershipId },
                            itemContent = playerItem(availablePlayers, slot.membershipId, { onSelectPlayer(it.membershipId) }, playerPicker),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { playerPicker.value = false }) { CancelActionLabel() } },
        )
    }
}

/** One entry of the player picker: name (with its status marker) and the batting average. */
@Composable
internal fun TemplateMenuRow(
    firstLine: String,
    secondLine: String,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(firstLine, color = if (selected) brand else neutral900, fontSize = 15.sp, modifier = Modifier.weight(1f))
        if (secondLine.isNotEmpty()) Text(secondLine, color = neutral500, fontSize = 12.sp)
    }
}

/** The candidates a slot may take: those no slot holds, plus the slot's own player. */
internal fun availablePlayerCandidates(
    candidates: List<TemplateCandidate>,
    used: Set<Long>,
    current: Long?,
): List<TemplateCandidate> = candidates.filter { it.membershipId !in used || it.membershipId == current }

@Preview(showBackground = true)
@Composable
private fun LineupTemplateEditPreview() {
    // Builds batting orders 1 through 9, each slot unassigned, with blank names and positions, so
    // the lineup starts empty.
    val slots = (1..9).map { battingOrder ->
        TemplateDraftSlot(
            battingOrder = battingOrder,
            membershipId = null,
            displayName = "",
            jerseyNumber = "",
            fieldingPosition = "",
        )
    }
    // Saving is enabled and one candidate is offered, but every callback does nothing, so taps
    // never change the shown state.
    LineupTemplateEditScreen(
        uiState = LineupTemplateEditUiState(
            loading = false,
            canEdit = true,
            name = "常规九人",
            ruleCode = "BASEBALL",
            slots = slots,
            candidates = listOf(
                TemplateCandidate(1L, "队员1", "1", "ACTIVE", ".285", "队员1 1", "AVG .285"),
            ),
        ),
        onBack = {},
        onRetry = {},
        onRename = {},
        onRuleChange = {},
        onDhChange = {},
        onSelectPlayer = { _, _ -> },
        onSelectPosition = { _, _ -> },
        onSwapOrder = { _, _ -> },
        onSave = {},
        onDelete = {},
    )
}
