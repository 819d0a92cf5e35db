/*
 * Renders the screen for choosing one vice-captain and any number of admins from a team's eligible
 * members, and sends every choice and the save request to the view model as callbacks.
 * ManagersRoute collects the view model's state and passes it to ManagersScreen, which shows a
 * spinner, an error, an empty notice or the editor, and shows a confirmation dialog whenever the
 * state carries names to confirm. The editor keeps the tab and the search query as local state. On
 * each recomposition it rebuilds a flat list of headings and rows with buildManagerEntries, and
 * ManagerGroupedRow draws each run of rows as one rounded card.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.presentation.SgSegmentedTabs
import com.brasarex.app.feature.team.domain.model.TeamMember

/**
 * Tab indexes in the same order as the labels given to SgSegmentedTabs, so the selected index maps
 * straight to a tab.
 */
private const val TAB_VICE = 0
private const val TAB_ADMIN = 1

/** Captains and members without an account or roster name can't be picked. */
internal fun TeamMember.toPick(): ManagerPick? {
    if (userId == null) return null
    // The check matches whole list elements, so a member whose roles include "VICE_CAPTAIN" but
    // not "CAPTAIN" can still be picked.
    if ("CAPTAIN" in roles) return null
    // A blank roster name counts as missing; otherwise it becomes the pick's display name
    // unchanged.
    val name = rosterName?.takeIf { it.isNotBlank() } ?: return null
    return ManagerPick(membershipId, name, jerseyNumber, roles)
}

/**
 * The effect is keyed on the saved flag, so it runs again only when that flag changes, and onSaved
 * is called once each time saving finishes. The remaining callbacks go straight to the view model.
 */
@Composable
fun ManagersRoute(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ManagersViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(state.saved) {
        if (state.saved) onSaved()
    }
    ManagersScreen(
        uiState = state,
        onBack = onBack,
        onRetry = viewModel::load,
        onSelectVice = viewModel::selectVice,
        onToggleAdmin = viewModel::toggleAdmin,
        onSave = viewModel::requestSave,
        onDismissConfirm = viewModel::dismissConfirm,
        onConfirmSave = viewModel::confirmSave,
    )
}

/**
 * Manages the vice-captain and the admins. Saving goes through a
 * confirmation dialog listing the chosen names.
 */
@Composable
fun ManagersScreen(
    uiState: ManagersUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSelectVice: (Long?) -> Unit,
    onToggleAdmin: (Long) -> Unit,
    onSave: () -> Unit,
    onDismissConfirm: () -> Unit,
    onConfirmSave: () -> Unit,
    modifier: Modifier = Modifier,
    initialTab: Int = 0,
) {
    // The window insets are set to zero, so the scaffold adds no system-bar padding;
    // ManagerSaveBar clears the navigation bar and keyboard itself.
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(stringResource(R.string.team_managers), onBack) },
        bottomBar = {
            if (!uiState.loading && uiState.candidates.isNotEmpty()) {
                // The Save bar appears only once candidates exist, so nothing can be saved from
                // the loading, error or empty states.
                ManagerSaveBar(saving = uiState.saving, onSave = onSave)
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        when {
            // The branches are checked in order. Loading wins over everything, and an error takes
            // the whole screen only when there are no candidates. Otherwise the error shows inline
            // in the editor.
            uiState.loading -> Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) { CircularProgressIndicator(modifier = Modifier.padding(24.dp)) }

            uiState.errorMessage != null && uiState.candidates.isEmpty() ->
                ErrorView(
                    uiState.errorMessage,
                    modifier = Modifier.fillMaxSize().padding(padding),
                    onRetry = onRetry,
                )

            // No error and no candidates: the hint stays on screen above a card saying there is
            // nobody to pick.
            uiState.candidates.isEmpty() -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(R.string.team_managers_hint),
                    color = neutral500,
                    fontSize = 13.sp,
                )
                SgCard {
                    Text(
                        text = stringResource(R.string.team_managers_empty),
                        modifier = Modifier.padding(20.dp),
                        color = neutral500,
                        fontSize = 14.sp,
                    )
                }
            }

            else -> ManagerEditor(
                state = uiState,
                onSelectVice = onSelectVice,
                onToggleAdmin = onToggleAdmin,
                initialTab = initialTab,
                modifier = Modifier.fillMaxSize().padding(padding),
            )
        }
    }

    // A non-null name list is what opens the dialog, so closing it depends on the view model
    // clearing that list through dismissConfirm or the save flow.
    val names = uiState.confirmNames
    if (names != null) {
        // While a save is running, outside taps and both buttons do nothing, so the dialog cannot
        // be closed or submitted twice mid-save.
        SgAlertDialog(
            onDismissRequest = { if (!uiState.saving) onDismissConfirm() },
            confirmButton = {
                TextButton(onClick = onConfirmSave, enabled = !uiState.saving) {
                    Text(stringResource(R.string.common_confirm), color = MaterialTheme.colorScheme.primary)
                }
            },
            dismissButton = {
                TextButton(onClick = onDismissConfirm, enabled = !uiState.saving) {
                    Text(stringResource(R.string.common_cancel), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            },
            title = { Text(stringResource(R.string.team_managers_confirm_title), fontWeight = FontWeight.SemiBold) },
            text = {
                Text(stringResource(R.string.team_managers_confirm_message, names.joinToString("、")))
            },
        )
    }
}

/**
 * Editor body: the current-managers summary, the tabs, and one scrolling
 * list per tab with the current picks pinned on top. The scroll resets
 * when the tab changes.
 */
@Composable
private fun ManagerEditor(
    state: ManagersUiState,
    onSelectVice: (Long?) -> Unit,
    onToggleAdmin: (Long) -> Unit,
    initialTab: Int,
    modifier: Modifier = Modifier,
) {
    // The tab and query live only in this composable, so a process restart resets them to
    // initialTab and an empty query. The query is shared by both tabs and survives switching
    // between them.
    var tab by remember { mutableIntStateOf(initialTab) }
    var query by remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // Scrolls back to the first row on every tab change, and also on first composition, where it
    // is already at the top.
    LaunchedEffect(tab) { listState.scrollToItem(0) }

    // Search shows only on long rosters; otherwise the query is ignored.
    val searchable = state.candidates.size >= MANAGER_SEARCH_MIN_COUNT
    // Rebuilt from state on every recomposition. With fewer than MANAGER_SEARCH_MIN_COUNT
    // candidates the field is hidden and an empty query is passed, so a leftover query cannot
    // filter the list.
    val entries = buildManagerEntries(
        tabVice = tab == TAB_VICE,
        candidates = state.candidates,
        viceId = state.viceId,
        adminIds = state.adminIds,
        query = if (searchable) query else "",
        selectedLabel = stringResource(R.string.team_managers_selected),
        rosterLabel = stringResource(R.string.team_role_member),
        noneLabel = stringResource(R.string.team_managers_none),
    )

    // Admin names follow candidate order, not the order of adminIds, and ids with no matching
    // candidate are dropped.
    val adminNames = state.candidates
        .filter { it.membershipId in state.adminIds }
        .map { it.name }
    // Zero admins gives the unset label, and one or two admins are joined directly. With four
    // admins, for example, the first two names and the count 4 go into the "more" string.
    val adminValue = when {
        adminNames.isEmpty() -> stringResource(R.string.team_managers_unset)
        adminNames.size <= 2 -> adminNames.joinToString("、")
        else -> stringResource(
            R.string.team_managers_admins_more,
            adminNames.take(2).joinToString("、"),
            adminNames.size,
        )
    }
    // Null when no vice is set or the vice is not among the candidates; both cases show the unset
    // label in grey.
    val viceName = state.candidates.firstOrNull { it.membershipId == state.viceId }?.name

    Column(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Tapping either summary line switches to that tab, which also triggers the scroll
            // reset above.
            CurrentManagersBar(
                viceValue = viceName ?: stringResource(R.string.team_managers_unset),
                viceSet = viceName != null,
                adminValue = adminValue,
                adminSet = adminNames.isNotEmpty(),
                onViceClick = { tab = TAB_VICE },
                onAdminClick = { tab = TAB_ADMIN },
            )
            SgSegmentedTabs(
                labels = listOf(
                    stringResource(R.string.team_managers_vice),
                    stringResource(R.string.team_managers_admins),
                ),
                selectedIndex = tab,
                onSelect = { tab = it },
            )
            Text(
                text = stringResource(R.string.team_managers_hint),
                color = neutral500,
                fontSize = 13.sp,
            )
            if (searchable) {
                SgTextField(
                    value = query,
                    onValueChange = { query = it },
                    label = "",
                    placeholder = stringResource(R.string.team_managers_search),
                )
            }
            // Only non-blank errors appear here; reaching the editor means candidates exist, so
            // errors show inline instead of replacing the list.
            val err = state.errorMessage
            if (err != null && err.isNotBlank()) {
                Text(
                    text = err,
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 12.sp,
                )
            }
        }
        // weight(1f) gives the list the height left under the fixed header, so only the rows
        // scroll.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(bottom = 12.dp),
        ) {
            // Keys come from the entries. They are prefixed by kind ("h-", "m-", "none",
            // "no-match") so rows keep their identity as the list is filtered or re-sorted.
            items(entries, key = { it.key }) { entry ->
                when (entry) {
                    is ManagerEntry.Heading -> SectionTitle(entry.title)

                    is ManagerEntry.Choice -> ManagerGroupedRow(entry.edge) {
                        // Badges are resolved here because string resources need a composable
                        // context, which buildManagerEntries does not have.
                        val badge = entry.mark?.let { stringResource(it.labelRes()) }
                        if (entry.radio) {
                            // On the vice tab the id can be null for the "none" row, which passes
                            // null to clear the vice.
                            ManagerChoiceRow(
                                title = entry.title,
                                selected = entry.selected,
                                onClick = { onSelectVice(entry.membershipId) },
                                badge = badge,
                            )
                        } else {
                            // Check rows always carry a membership id, since the admin tab never
                            // builds the null-id row; the let just skips a null.
                            ManagerCheckRow(
                                title = entry.title,
                                checked = entry.selected,
                                enabled = entry.enabled,
                                onClick = { entry.membershipId?.let { onToggleAdmin(it) } },
                                badge = badge,
                            )
                        }
                    }

                    // Drawn as a single rounded card so it looks like the other grouped rows.
                    ManagerEntry.NoMatch -> ManagerGroupedRow(GroupEdge.Single) {
                        Text(
                            text = stringResource(R.string.team_managers_search_empty),
                            modifier = Modifier.padding(16.dp),
                            color = neutral500,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The background keeps list rows from showing through behind the button. Padding uses the union of
 * the navigation-bar and keyboard insets, which is the larger of the two on each side. While the
 * button is loading it shows progress.
 */
@Composable
private fun ManagerSaveBar(saving: Boolean, onSave: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            // Clear both nav bar and IME so Save stays above both.
            .windowInsetsPadding(WindowInsets.navigationBars.union(WindowInsets.ime))
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        SgPrimaryButton(
            text = stringResource(R.string.team_managers_save),
            onClick = onSave,
            loading = saving,
        )
    }
}

/**
 * Zero elevation keeps the summary card flat above the tabs. The divider separates the vice line
 * from the admins line.
 */
@Composable
private fun CurrentManagersBar(
    viceValue: String,
    viceSet: Boolean,
    adminValue: String,
    adminSet: Boolean,
    onViceClick: () -> Unit,
    onAdminClick: () -> Unit,
) {
    SgCard(elevation = 0.dp) {
        ManagerSummaryRow(
            label = stringResource(R.string.team_managers_vice),
            value = viceValue,
            valueSet = viceSet,
            onClick = onViceClick,
        )
        HorizontalDivider(color = neutral200)
        ManagerSummaryRow(
            label = stringResource(R.string.team_managers_admins),
            value = adminValue,
            valueSet = adminSet,
            onClick = onAdminClick,
        )
    }
}

/**
 * The label has a fixed width of 72 dp, so the vice and admins values start in the same column. An
 * unset value is drawn in grey, and a long admin list ends in an ellipsis on one line.
 */
@Composable
private fun ManagerSummaryRow(
    label: String,
    value: String,
    valueSet: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(72.dp),
            color = neutral500,
            fontSize = 14.sp,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = if (valueSet) neutral900 else neutral500,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Heading above a section of grouped rows, with more space above than below so it sits next to its
 * own section.
 */
@Composable
internal fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
        color = neutral900,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Clips the background to the shape for the row's position. A divider is added only above Middle
 * and Bottom rows, so consecutive rows read as one card with lines between them but none at the
 * top edge.
 */
@Composable
internal fun ManagerGroupedRow(edge: GroupEdge, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(groupShape(edge))
            .background(bgCard),
    ) {
        if (edge == GroupEdge.Middle || edge == GroupEdge.Bottom) {
            HorizontalDivider(color = neutral200)
        }
        content()
    }
}

/**
 * The row and the RadioButton share the same onClick, so tapping anywhere on the row selects it.
 * Repeated taps on a selected row still call onClick.
 */
@Composable
internal fun ManagerChoiceRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    badge: String? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(selectedColor = brand),
        )
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = neutral900,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (badge != null) {
            Text(
                text = badge,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                color = neutral500,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * onClick is called whatever the new checked value is, so the caller must treat it as a toggle. A
 * disabled row gets a null onCheckedChange, so the checkbox shows as non-interactive, and its
 * title turns grey.
 */
@Composable
internal fun ManagerCheckRow(
    title: String,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    badge: String? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Disabled rows ignore taps.
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = if (enabled) { { onClick() } } else null,
            enabled = enabled,
            colors = CheckboxDefaults.colors(checkedColor = brand),
        )
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = if (enabled) neutral900 else neutral400,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (badge != null) {
            Text(
                text = badge,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                color = neutral500,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Display-ready view of an eligible member. The roles list only drives the Scorer badge in
 * choiceRow.
 */
data class ManagerPick(
    val membershipId: Long,
    val name: String,
    val jerseyNumber: String?,
    val roles: List<String> = emptyList(),
)

/** "#jersey name", or just the name when there's no number. */
private fun ManagerPick.title(): String {
    /**
     * A blank jersey number counts as missing. For example, jersey "7" gives "#7 " followed by the
     * name, while jersey "" gives just the name.
     */
    val number = jerseyNumber?.takeIf { it.isNotBlank() }
    return if (number != null) "#$number $name" else name
}

/** True when [raw] (sans a leading `#`) is empty or found in the pick's name or jersey. */
private fun ManagerPick.matchesQuery(raw: String): Boolean {
    // Trims, strips one leading "#", then trims again, so " # 7 " becomes "7"; a query of only "#"
    // becomes empty and matches everyone.
    val q = raw.trim().removePrefix("#").trim()
    if (q.isEmpty()) return true
    if (name.contains(q, ignoreCase = true)) return true
    // The match is a substring test on the trimmed jersey number, so "7" matches both jersey "7"
    // and jersey "17". An empty jersey never matches a non-empty query.
    return jerseyNumber?.trim().orEmpty().let {
        it.isNotEmpty() && it.contains(q, ignoreCase = true)
    }
}

/**
 * Position of a row inside a card; it chooses which corners are rounded and whether a divider is
 * drawn above.
 */
internal enum class GroupEdge { Top, Middle, Bottom, Single }

/** Badge shown on a row — an existing role, or the other tab's pick. */
internal enum class PickMark { Scorer, IsVice, IsAdmin }

/** One row in the list, a heading above a section, or the no-match notice. */
@Stable
private sealed interface ManagerEntry {
    /**
     * Stable across recompositions for the same row and unique within one built list, as
     * LazyColumn keys require.
     */
    val key: String

    /**
     * Its key is derived from the title, so two headings with the same text in one list would
     * share a key.
     */
    class Heading(val title: String) : ManagerEntry {
        override val key = "h-$title"
    }

    /**
     * A data class, so withEdges can copy a row with only its edge changed. A null membershipId
     * marks the vice tab's "none" row.
     */
    data class Choice(
        override val key: String,
        val membershipId: Long?,
        val title: String,
        val mark: PickMark?,
        val selected: Boolean,
        val enabled: Boolean,
        val radio: Boolean,
        val edge: GroupEdge,
    ) : ManagerEntry

    /** Search matched nothing. */
    object NoMatch : ManagerEntry {
        /**
         * Fixed key; the builders add at most one of these per list.
         */
        override val key = "no-match"
    }
}

/**
 * Search appears at nine or more candidates.
 */
private const val MANAGER_SEARCH_MIN_COUNT = 9

/**
 * Only the outer corners of a group are rounded by 12 dp; middle rows are square, so stacked rows
 * join without gaps in the outline.
 */
private fun groupShape(edge: GroupEdge): RoundedCornerShape = when (edge) {
    GroupEdge.Single -> RoundedCornerShape(12.dp)
    GroupEdge.Top -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    GroupEdge.Bottom -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
    GroupEdge.Middle -> RoundedCornerShape(0.dp)
}

/**
 * Assigns edges by index. For three rows this gives Top, Middle and Bottom, one row gives Single,
 * and an empty list stays empty. Size is checked first because a lone row would also match both i
 * == 0 and i == last.
 */
private fun List<ManagerEntry.Choice>.withEdges(): List<ManagerEntry.Choice> {
    val last = lastIndex
    return mapIndexed { i, choice ->
        val edge = when {
            size == 1 -> GroupEdge.Single
            i == 0 -> GroupEdge.Top
            i == last -> GroupEdge.Bottom
            else -> GroupEdge.Middle
        }
        choice.copy(edge = edge)
    }
}

/**
 * Builds one member row. The edge is a placeholder that withEdges replaces, so the result must
 * pass through withEdges before display.
 */
private fun choiceRow(
    pick: ManagerPick,
    selected: Boolean,
    enabled: Boolean,
    radio: Boolean,
    tabVice: Boolean,
    viceId: Long?,
    adminIds: Set<Long>,
): ManagerEntry.Choice = ManagerEntry.Choice(
    key = "m-${pick.membershipId}",
    membershipId = pick.membershipId,
    title = pick.title(),
    // Each tab marks the other tab's pick; otherwise a scorer shows its role.
    mark = when {
        // Vice tab: an admin shows IsAdmin, and otherwise a scorer shows Scorer. Admin tab: the
        // vice shows IsVice, and otherwise a scorer shows Scorer. Only one badge is ever shown, so
        // on the vice tab an admin who is also a scorer shows only IsAdmin.
        tabVice && pick.membershipId in adminIds -> PickMark.IsAdmin
        !tabVice -> when {
            viceId != null && pick.membershipId == viceId -> PickMark.IsVice
            "SCORER" in pick.roles -> PickMark.Scorer
            else -> null
        }
        "SCORER" in pick.roles -> PickMark.Scorer
        else -> null
    },
    selected = selected,
    enabled = enabled,
    radio = radio,
    edge = GroupEdge.Middle,
)

/**
 * Builds the list for the current tab from the candidates matching [query]:
 * the current picks under [selectedLabel], then the rest under [rosterLabel].
 * The vice tab adds a "none" row to clear the vice; on the admin tab the vice
 * can't be ticked.
 */
private fun buildManagerEntries(
    tabVice: Boolean,
    candidates: List<ManagerPick>,
    viceId: Long?,
    adminIds: Set<Long>,
    query: String,
    selectedLabel: String,
    rosterLabel: String,
    noneLabel: String,
): List<ManagerEntry> {
    // The filter keeps candidate order. Both sections on each tab are slices of this filtered
    // list, so hiding a picked member through search also hides it from the selected section.
    val visible = candidates.filter { it.matchesQuery(query) }
    val out = mutableListOf<ManagerEntry>()
    // Admin tab. The selected section lists the ticked admins, and the rest follow with the vice
    // disabled, so one person cannot be ticked as both vice and admin.
    if (!tabVice) {
        val current = visible.filter { it.membershipId in adminIds }
        val rest = visible.filter { it.membershipId !in adminIds }
        // Each heading is added only when its section has rows, so a search matching only
        // non-admins shows just the roster heading.
        if (current.isNotEmpty()) {
            out.add(ManagerEntry.Heading(selectedLabel))
            out.addAll(current.map {
                choiceRow(it, selected = true, enabled = true, radio = false, tabVice = false, viceId = viceId, adminIds = adminIds)
            }.withEdges())
        }
        if (rest.isNotEmpty()) {
            out.add(ManagerEntry.Heading(rosterLabel))
            out.addAll(rest.map {
                choiceRow(it, selected = false, enabled = viceId == null || it.membershipId != viceId, radio = false, tabVice = false, viceId = viceId, adminIds = adminIds)
            }.withEdges())
        }
        // The notice appears only while a non-blank query hides every candidate; when search is
        // hidden the query is always empty.
        if (query.isNotBlank() && visible.isEmpty()) out.add(ManagerEntry.NoMatch)
        return out
    }

    // Vice tab. The current vice goes in its own section when it is visible under the query.
    val current = visible.filter { viceId != null && it.membershipId == viceId }
    val rest = visible.filter { viceId == null || it.membershipId != viceId }
    if (current.isNotEmpty()) {
        out.add(ManagerEntry.Heading(selectedLabel))
        out.addAll(current.map {
            choiceRow(it, selected = true, enabled = true, radio = true, tabVice = true, viceId = viceId, adminIds = adminIds)
        }.withEdges())
    }
    // The "none" row always leads the roster section, so the vice can be cleared even when search
    // hides every member. In that case the roster heading and this row show above the no-match
    // notice.
    val body = mutableListOf(
        ManagerEntry.Choice(
            key = "none",
            membershipId = null,
            title = noneLabel,
            mark = null,
            selected = viceId == null,
            enabled = true,
            radio = true,
            edge = GroupEdge.Middle,
        ),
    )
    // Non-vice members follow the "none" row inside the same card, so withEdges rounds the card
    // around all of them together.
    body += rest.map {
        choiceRow(it, selected = false, enabled = true, radio = true, tabVice = true, viceId = viceId, adminIds = adminIds)
    }
    out.add(ManagerEntry.Heading(rosterLabel))
    out.addAll(body.withEdges())
    if (query.isNotBlank() && visible.isEmpty()) out.add(ManagerEntry.NoMatch)
    return out
}

/** String resource for a mark's badge. */
internal fun PickMark.labelRes(): Int = when (this) {
    // Maps each badge kind to its label string; the when covers every constant, so adding a
    // PickMark forces a new branch here.
    PickMark.Scorer -> R.string.team_role_scorer
    PickMark.IsVice -> R.string.team_managers_is_vice
    PickMark.IsAdmin -> R.string.team_managers_is_admin
}

/**
 * Preview data. With vice 22 and admin 23, the vice tab shows 22 selected with a Scorer badge, 23
 * with IsAdmin and 24 with Scorer. The admin tab shows 23 ticked, and 22 disabled with IsVice.
 * Four entries is below the search threshold, so no search field appears.
 */
internal val previewRoster = listOf(
    ManagerPick(22L, "张三", "7", roles = listOf("VICE_CAPTAIN", "SCORER")),
    ManagerPick(23L, "李四", "9", roles = listOf("ADMIN")),
    ManagerPick(24L, "王五", "11", roles = listOf("SCORER")),
    ManagerPick(25L, "赵六", "3"),
)

/**
 * Opens on the vice tab with member 22 set as vice.
 */
@Preview(name = "Managers · vice (zh-TW, empty vice)", showBackground = true, locale = "zh-TW")
@Composable
private fun ManagersPreview() {
    SgTheme {
        ManagersScreen(
            uiState = previewManagersState(),
            onBack = {},
            onRetry = {},
            onSelectVice = {},
            onToggleAdmin = {},
            onSave = {},
            onDismissConfirm = {},
            onConfirmSave = {},
        )
    }
}

/**
 * Starts on the admin tab through initialTab.
 */
@Preview(name = "Managers · admins (zh-TW)", showBackground = true, locale = "zh-TW")
@Composable
private fun ManagersAdminPreview() {
    SgTheme {
        ManagersScreen(
            uiState = previewManagersState(),
            onBack = {},
            onRetry = {},
            onSelectVice = {},
            onToggleAdmin = {},
            onSave = {},
            onDismissConfirm = {},
            onConfirmSave = {},
            initialTab = 1,
        )
    }
}

/**
 * Clears the vice, so the vice tab has no selected section and the "none" row is selected.
 */
@Preview(name = "Managers · vice search (no match)", showBackground = true, locale = "zh-TW")
@Composable
private fun ManagersSearchPreview() {
    SgTheme {
        ManagersScreen(
            uiState = previewManagersState().copy(viceId = null),
            onBack = {},
            onRetry = {},
            onSelectVice = {},
            onToggleAdmin = {},
            onSave = {},
            onDismissConfirm = {},
            onConfirmSave = {},
        )
    }
}

/**
 * Fields not named here take the defaults declared by ManagersUiState, so the preview has no
 * error, save or confirmation state unless a copy sets one.
 */
internal fun previewManagersState() = ManagersUiState(
    loading = false,
    candidates = previewRoster,
    viceId = 22L,
    adminIds = setOf(23L),
)
