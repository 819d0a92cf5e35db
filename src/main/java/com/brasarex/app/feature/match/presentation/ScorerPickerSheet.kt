/*
 * Builds the scorer-choosing UI for a match: a tappable summary of the current scorers, a modal
 * bottom sheet for searching and toggling team members, and a menu entry that opens it for
 * captains only. The sheet is fully controlled. The caller owns the draft selection and must pass
 * each set sent through onDraftChange back in as draftSelection, or taps will not show. Only the
 * search text lives inside the sheet. Confirming sends no data, so the caller acts on its own
 * draft. The summary and the sheet share scorerChipLabel, so a member reads the same in both.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.modifier.dismissKeyboardOnTapOutside
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandSubtle
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.TeamMember

/**
 * Emits a header row and a clickable card as two siblings with no wrapping container, so the
 * caller's layout (a Column in the preview) decides how they stack. Only the card reacts to taps;
 * the header arrow is decoration and has no click handler.
 */
@Composable
fun ScorerPickerRow(
    members: List<TeamMember>,
    selectedIds: Set<Long>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.match_scorers_section),
            color = neutral900,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = neutral400,
        )
    }
    SgCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        padding = 12.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Resolves labels in the iteration order of selectedIds and silently drops ids with no
            // matching member. For example, selectedIds {1, 2, 99} with members 1 and 2 yields two
            // labels while the badge below still shows 3.
            val labels = selectedIds.mapNotNull { id ->
                members.find { it.membershipId == id }?.let { scorerChipLabel(it) }
            }
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the empty text whenever no id resolved to a member, even if selectedIds
                // itself is non-empty.
                if (labels.isEmpty()) {
                    Text(
                        text = stringResource(R.string.match_scorers_empty),
                        color = neutral500,
                        fontSize = 14.sp,
                    )
                } else {
                    // At most two labels are shown; the rest collapse into a count, so five labels
                    // render two names plus "+3".
                    labels.take(2).forEach { label ->
                        Text(
                            text = label,
                            color = neutral700,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    if (labels.size > 2) {
                        Text(
                            text = "+${labels.size - 2}",
                            color = neutral500,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(neutral200),
                contentAlignment = Alignment.Center,
            ) {
                // The badge counts selectedIds directly, not the resolved labels, so it can exceed
                // the number of names shown.
                Text(
                    text = selectedIds.size.toString(),
                    color = neutral700,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Besides the search text, the sheet holds no selection state. Confirm is gated by minSelection
 * and saving, and every toggle produces a new set for the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScorerPickerSheet(
    members: List<TeamMember>,
    captainMembershipId: Long?,
    draftSelection: Set<Long>,
    saving: Boolean,
    minSelection: Int,
    onDismiss: () -> Unit,
    onDraftChange: (Set<Long>) -> Unit,
    onConfirm: () -> Unit,
) {
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var query by remember { mutableStateOf("") }
    // Drops the member whose id equals captainMembershipId, when one is given, and any member
    // whose roles contain "CAPTAIN". With a null id only the role filter applies. Results are
    // recomputed only when members or the captain id change.
    val candidates = remember(members, captainMembershipId) {
        members
            .filter { m ->
                captainMembershipId == null || m.membershipId != captainMembershipId
            }
            .filter { m -> !m.roles.contains("CAPTAIN") }
    }
    // Matching trims the query and does a case-insensitive substring test on rosterName or
    // jerseyNumber, with null fields treated as empty. For example, " 7 " becomes "7" and matches
    // jerseys "7" and "17". A blank query returns all candidates.
    val filtered = remember(candidates, query) {
        val q = query.trim()
        if (q.isEmpty()) {
            candidates
        } else {
            candidates.filter { m ->
                (m.rosterName.orEmpty()).contains(q, ignoreCase = true) ||
                    (m.jerseyNumber.orEmpty()).contains(q, ignoreCase = true)
            }
        }
    }
    // Counts every id in draftSelection, including ones hidden by the current search. With
    // minSelection 0, an empty draft can be confirmed.
    val canConfirm = draftSelection.size >= minSelection && !saving

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = bgCard,
    ) {
        // The 0.88 height cap plus the weighted list below keeps the confirm row pinned at the
        // bottom while the list scrolls in the remaining space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.88f)
                .dismissKeyboardOnTapOutside()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
        ) {
            Text(
                text = stringResource(R.string.match_scorers_picker_title),
                color = neutral900,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(12.dp))
            // Search is disabled while saving, matching the disabled row clicks, so the draft
            // cannot change mid-save.
            SgTextField(
                value = query,
                onValueChange = { query = it },
                label = "",
                placeholder = stringResource(R.string.lineup_away_roster_search_hint),
                enabled = !saving,
                isPassword = false,
            )
            Spacer(Modifier.height(8.dp))
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Items are keyed by membershipId, so each row's identity follows its member as
                // the filter changes. LazyColumn requires these keys to be unique within the
                // filtered list.
                items(
                    count = filtered.size,
                    key = { index -> filtered[index].membershipId },
                ) { index ->
                    val member = filtered[index]
                    val selected = member.membershipId in draftSelection
                    // Resolved here because stringResource is composable and cannot be called
                    // inside the click lambda or the conditional icon slot.
                    val checkmarkLabel = stringResource(R.string.lineup_checkmark_content_description)
                    SgCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 44.dp)
                            .clickable(enabled = !saving) {
                                // Copies the current draft instead of mutating it, toggles this
                                // member, and hands the new set to the caller. selected was
                                // captured at composition, so the toggle reflects what the row
                                // displayed.
                                val next = draftSelection.toMutableSet()
                                if (selected) {
                                    next.remove(member.membershipId)
                                } else {
                                    next.add(member.membershipId)
                                }
                                onDraftChange(next)
                            },
                        backgroundColor = if (selected) brandSubtle else bgCard,
                        padding = 12.dp,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = scorerChipLabel(member),
                                    color = neutral900,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Medium,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            if (selected) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = checkmarkLabel,
                                    tint = brand,
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The label appends the draft size when non-empty. For example, three picks read
                // as the confirm text followed by " · 3". The colour mirrors canConfirm so a
                // disabled button looks muted.
                TextButton(onClick = onConfirm, enabled = canConfirm) {
                    Text(
                        text = if (draftSelection.isEmpty()) {
                            stringResource(R.string.match_scorers_confirm)
                        } else {
                            "${stringResource(R.string.match_scorers_confirm)} · ${draftSelection.size}"
                        },
                        color = if (canConfirm) brand else neutral500,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/** Overflow menu shown only to captains, with an entry to manage scorers. */
@Composable
fun CaptainScorersOverflow(
    isCaptain: Boolean,
    onManageScorers: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returns before any state is remembered, so non-captains get no composition output at all.
    if (!isCaptain) return
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Opening only flips local state. The menu closes itself on outside taps through
        // onDismissRequest.
        IconButton(onClick = { expanded = true }) {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = null,
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Collapses the menu before invoking the callback, so the menu is already closed when
            // the scorer sheet appears.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.match_scorers_picker_title)) },
                onClick = {
                    expanded = false
                    onManageScorers()
                },
            )
        }
    }
}

/**
 * Picks a display string in priority order: jersey and name together, then name alone, then jersey
 * alone, then a dash. Blank checks treat whitespace-only fields as missing. The jersey is joined
 * to the name with no separator, so jersey "12" and name "Lee" give "12Lee".
 */
private fun scorerChipLabel(member: TeamMember): String {
    val jersey = member.jerseyNumber.orEmpty()
    val name = member.rosterName.orEmpty()
    return when {
        jersey.isNotBlank() && name.isNotBlank() -> "$jersey$name"
        name.isNotBlank() -> name
        jersey.isNotBlank() -> jersey
        else -> "—"
    }
}

/**
 * Both selected ids match a member, so the preview renders two labels, no "+n" overflow, and a
 * badge of 2.
 */
@Preview(showBackground = true)
@Composable
private fun ScorerPickerRowPreview() {
    val members = listOf(
        TeamMember(1L, 10L, "张三", "12"),
        TeamMember(2L, 11L, "李四", "7"),
    )
    SgTheme {
        Column(Modifier.padding(16.dp)) {
            ScorerPickerRow(
                members = members,
                selectedIds = setOf(1L, 2L),
                onClick = {},
            )
        }
    }
}
