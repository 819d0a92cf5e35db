/*
 * Shows a team's lineup templates grouped by rule code, with create, open, edit and delete actions
 * that depend on edit rights and a template limit. The route collects the view model's state and
 * wires its refresh, notifyFull, delete and consumeSnackbar methods into the stateless screen,
 * which the preview also renders. The screen shows one of three bodies: a spinner while loading, a
 * full-screen error when an error comes with no templates, or the grouped list otherwise. Deleting
 * goes through a confirmation dialog kept in local state. A "FULL" snackbar signal is shown once
 * and then reported back through onSnackbarShown.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.component.ShareHubItem
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate

@Composable
fun LineupTemplatesRoute(
    onBack: () -> Unit,
    onOpen: (Long) -> Unit,
    onCreate: () -> Unit,
    viewModel: LineupTemplatesViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes reach the screen
    // only while it is at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The list reloads when the screen comes back from the editor; the first load is init's.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !viewModel.uiState.value.loading) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The screen takes plain callbacks instead of the view model, so it can be previewed with
    // no-op lambdas. onOpen and onCreate pass straight through to the caller, and the other
    // actions go to view model methods.
    LineupTemplatesScreen(
        uiState = state,
        onBack = onBack,
        onRetry = viewModel::refresh,
        onOpen = onOpen,
        onCreate = onCreate,
        onCreateBlocked = viewModel::notifyFull,
        onDelete = viewModel::delete,
        onSnackbarShown = viewModel::consumeSnackbar,
    )
}

@Composable
fun LineupTemplatesScreen(
    uiState: LineupTemplatesUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onOpen: (Long) -> Unit,
    onCreate: () -> Unit,
    onCreateBlocked: () -> Unit,
    onDelete: (TeamLineupTemplate) -> Unit,
    onSnackbarShown: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine below.
    val fullMessage = stringResource(R.string.team_lineup_template_full)
    // Keyed on the snackbar value, so the effect restarts each time it changes. showSnackbar
    // suspends until the snackbar goes away, and only then is onSnackbarShown called. If the value
    // changes first, the effect is cancelled and that call is skipped. Values other than "FULL"
    // are ignored here.
    LaunchedEffect(uiState.snackbar) {
        if (uiState.snackbar == "FULL") {
            snackbarHostState.showSnackbar(fullMessage)
            onSnackbarShown()
        }
    }
    // Holds the template waiting for delete confirmation, and null means no dialog. Plain remember
    // is used, so it does not survive a configuration change.
    val pendingDeleteTemplate = remember { mutableStateOf<TeamLineupTemplate?>(null) }
    // Uses >= so any count at or above the limit counts as full. For example, 5 templates with
    // maxTemplates 5 gives true, and Create then calls onCreateBlocked instead of onCreate.
    val isFull = uiState.templates.size >= uiState.maxTemplates

    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            SgTopBar(title = stringResource(R.string.team_lineup_template), onBack = onBack) {
                // The top-bar create action is hidden while loading and for users who cannot edit.
                if (uiState.canEdit && !uiState.loading) {
                    TextButton(
                        onClick = {
                            if (isFull) onCreateBlocked() else onCreate()
                        },
                    ) {
                        // When full, the action is greyed by color only. The button stays enabled
                        // so a tap can still reach onCreateBlocked.
                        Text(
                            text = stringResource(R.string.team_lineup_template_create),
                            color = if (isFull) neutral500 else brand,
                        )
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = WindowInsets(0),
    ) { padding ->
        when {
            // Loading takes priority over everything, even when templates or an error are already
            // present.
            uiState.loading -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator()
                }
            }

            // The full-screen error replaces the list only when there is nothing to show. When
            // templates exist, the error appears inline below the list instead.
            !uiState.errorMessage.isNullOrBlank() && uiState.templates.isEmpty() -> {
                ErrorView(
                    message = uiState.errorMessage,
                    modifier = Modifier.fillMaxSize().padding(padding),
                    onRetry = onRetry,
                )
            }

            else -> {
                // Scaffold padding is applied outside the scroll, and the 16/12 dp inset is
                // applied inside it, so the inset scrolls with the content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Capacity line formatted from the current count and the limit, for example 3
                    // and 5.
                    if (uiState.templates.isNotEmpty()) {
                        Text(
                            text = stringResource(
                                R.string.team_lineup_template_capacity,
                                uiState.templates.size,
                                uiState.maxTemplates,
                            ),
                            color = neutral500,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(bottom = 10.dp),
                        )
                    }
                    // Shown whenever the list is empty and no full-screen error applies, including
                    // after an error with a blank message.
                    if (uiState.templates.isEmpty()) {
                        Text(
                            text = stringResource(R.string.team_lineup_template_empty),
                            color = neutral500,
                            fontSize = 13.sp,
                        )
                        // Only editors get the inline create button, and it calls onCreate
                        // directly.
                        if (uiState.canEdit) {
                            SgPrimaryButton(
                                text = stringResource(R.string.team_lineup_template_create),
                                onClick = onCreate,
                                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                            )
                        }
                    } else {
                        // Groups come in a fixed order. A 12 dp spacer goes between groups but not
                        // before the first one.
                        templateGroups(uiState.templates).forEachIndexed { index, group ->
                            if (index > 0) Spacer(Modifier.height(12.dp))
                            Text(
                                text = stringResource(group.titleRes),
                                color = neutral500,
                                fontSize = 12.sp,
                                modifier = Modifier.padding(bottom = 6.dp),
                            )
                            SgCard(padding = 16.dp) {
                                Column {
                                    group.items.forEachIndexed { itemIndex, template ->
                                        if (itemIndex > 0) {
                                            // Dividers go only between rows, never above the first
                                            // row.
                                            HorizontalDivider(color = neutral200)
                                        }
                                        // Open and edit both send the template id to the same
                                        // onOpen callback. Delete only stages the template for the
                                        // confirmation dialog.
                                        TemplateListRow(
                                            template = template,
                                            canEdit = uiState.canEdit,
                                            deleting = uiState.deleting,
                                            onOpen = { onOpen(template.id) },
                                            onEdit = { onOpen(template.id) },
                                            onDelete = { pendingDeleteTemplate.value = template },
                                            contentPadding = PaddingValues(
                                                top = if (itemIndex == 0) 0.dp else 13.dp,
                                                bottom = if (itemIndex == group.items.lastIndex) 0.dp else 13.dp,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The inline error is shown only when the message is non-blank and templates
                    // exist, which complements the full-screen branch above.
                    uiState.errorMessage?.takeIf { it.isNotBlank() && uiState.templates.isNotEmpty() }?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(top = 12.dp),
                        )
                    }
                }
            }
        }
    }

    // While a delete is running, dismissing does nothing and both buttons are disabled. Confirm
    // clears the pending template before calling onDelete, so the dialog closes at once.
    pendingDeleteTemplate.value?.let { template ->
        SgAlertDialog(
            onDismissRequest = {
                if (!uiState.deleting) pendingDeleteTemplate.value = null
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingDeleteTemplate.value = null
                        onDelete(template)
                    },
                    enabled = !uiState.deleting,
                ) { Text(stringResource(R.string.lineup_template_delete_confirm)) }
            },
            dismissButton = {
                TextButton(
                    onClick = { pendingDeleteTemplate.value = null },
                    enabled = !uiState.deleting,
                ) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.team_lineup_template_delete_title)) },
            text = { Text(stringResource(R.string.team_lineup_template_delete_message)) },
        )
    }
}

/**
 * One list row whose trailing overflow menu exists only for editors. Both menu actions close the
 * menu before calling back.
 */
@Composable
private fun TemplateListRow(
    template: TeamLineupTemplate,
    canEdit: Boolean,
    deleting: Boolean,
    onOpen: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    contentPadding: PaddingValues,
) {
    // Menu expansion is kept per row, so opening one row's menu does not affect the others.
    val menuExpanded = remember { mutableStateOf(false) }
    ShareHubItem(
        title = template.name,
        supporting = templateSummary(template),
        showChevron = false,
        onClick = onOpen,
        contentPadding = contentPadding,
        trailing = if (!canEdit) {
            // A null trailing slot removes the menu entirely for users without edit rights.
            null
        } else {
            {
                // The Box wraps the icon and the menu together so the dropdown is positioned from
                // the icon button.
                Box(contentAlignment = Alignment.TopStart) {
                    // Disabled while a delete is in progress, so no new menu can be opened until
                    // it finishes.
                    IconButton(
                        onClick = { menuExpanded.value = true },
                        enabled = !deleting,
                        content = {
                            Icon(
                                imageVector = Icons.Default.MoreVert,
                                contentDescription = stringResource(R.string.team_lineup_template_menu),
                                tint = neutral700,
                            )
                        },
                    )
                    // The width matches the fixed 120 dp of each menu row, so the rows fill the
                    // menu exactly.
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                        modifier = Modifier.width(120.dp),
                        shape = RoundedCornerShape(4.dp),
                        containerColor = bgCard,
                        tonalElevation = 0.dp,
                        shadowElevation = 2.dp,
                        border = BorderStroke(1.dp, neutral200),
                    ) {
                        // Edit closes the menu first and then calls onEdit, which opens the same
                        // id as tapping the row.
                        TemplateListMenuRow(
                            text = stringResource(R.string.team_lineup_template_edit),
                            onClick = {
                                menuExpanded.value = false
                                onEdit()
                            },
                        )
                        // Delete only stages the template through onDelete. The actual delete
                        // waits for the dialog's confirm.
                        TemplateListMenuRow(
                            text = stringResource(R.string.lineup_template_delete),
                            color = MaterialTheme.colorScheme.error,
                            onClick = {
                                menuExpanded.value = false
                                onDelete()
                            },
                        )
                    }
                }
            }
        },
    )
}

/**
 * Fixed 120×32 dp clickable menu entry. The text is kept to one line and ellipsized when it
 * overflows.
 */
@Composable
private fun TemplateListMenuRow(
    text: String,
    color: Color = neutral700,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(120.dp)
            .height(32.dp)
            .background(bgCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = text,
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Matching is case-insensitive, and each template lands in exactly one group, with unknown codes
 * falling into other. Input order is kept within each group. For example, codes "softball",
 * "BASEBALL" and "X" give a baseball group, then a softball group, then other.
 */
private fun templateGroups(templates: List<TeamLineupTemplate>): List<TemplateGroup> {
    val baseball = templates.filter { it.ruleCode.equals("BASEBALL", ignoreCase = true) }
    val softball = templates.filter { it.ruleCode.equals("SOFTBALL", ignoreCase = true) }
    val slowpitch = templates.filter { it.ruleCode.equals("SLOWPITCH", ignoreCase = true) }
    // Templates whose rule code matches none of the known ones
    val other = templates.filter { template ->
        listOf("BASEBALL", "SOFTBALL", "SLOWPITCH").none { it.equals(template.ruleCode, ignoreCase = true) }
    }
    // Empty groups are skipped, so only groups with at least one template get a header.
    return buildList {
        if (baseball.isNotEmpty()) add(TemplateGroup(R.string.team_lineup_template_group_baseball, baseball))
        if (softball.isNotEmpty()) add(TemplateGroup(R.string.team_lineup_template_group_softball, softball))
        if (slowpitch.isNotEmpty()) add(TemplateGroup(R.string.team_lineup_template_group_slowpitch, slowpitch))
        // The other group reuses the generic template title as its header.
        if (other.isNotEmpty()) add(TemplateGroup(R.string.team_lineup_template, other))
    }
}

/**
 * Composable only because it reads a string resource. The summary depends solely on the dhEnabled
 * flag.
 */
@Composable
private fun templateSummary(template: TeamLineupTemplate): String =
    stringResource(
        if (template.dhEnabled) R.string.team_lineup_template_dh_on
        else R.string.team_lineup_template_dh_off,
    )

/**
 * Renders the screen with a default-constructed state and no-op callbacks inside the app theme.
 */
@Preview
@Composable
private fun LineupTemplatesPreview() {
    SgTheme {
        LineupTemplatesScreen(
            uiState = LineupTemplatesUiState(),
            onBack = {},
            onRetry = {},
            onOpen = {},
            onCreate = {},
            onCreateBlocked = {},
            onDelete = {},
            onSnackbarShown = {},
        )
    }
}
