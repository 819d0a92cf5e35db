/*
 * Renders the away team's roster area on a match screen, plus the bottom sheet used to choose that
 * roster. AwayRosterSection picks a heading from the confirmed flag. It hands the right-hand
 * content to RosterSectionTrailing, which shows a count chip, a pick link or nothing.
 * RosterPickerSheet keeps only the search text itself. The selected membership ids live with the
 * caller, which receives each toggled set through onDraftChange and passes it back as
 * draftSelection. The saving flag reaches both parts and disables every click and the search field
 * while it is true.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.brasarex.app.core.ui.component.SgAvatarTone
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.component.SgTag
import com.brasarex.app.core.ui.component.SgTagStyle
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.modifier.dismissKeyboardOnTapOutside
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.domain.model.LineupCandidate

/**
 * 客隊報名名單區段：標題 + 依狀態顯示名單 chip 或選擇名單的連結。
 * 有 [leading] 時，標題與尾端內容一起靠右排列在 [leading] 之後。
 */
@Composable
fun AwayRosterSection(
    confirmed: Boolean,
    rosterCount: Int,
    canEdit: Boolean,
    saving: Boolean,
    onPickClick: () -> Unit,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier,
    leading: (@Composable () -> Unit)? = null,
) {
    // The heading text changes once the roster is confirmed. The trailing content is chosen
    // separately in RosterSectionTrailing from the same flags.
    val sectionLabel = if (confirmed) {
        stringResource(R.string.lineup_roster_section)
    } else {
        stringResource(R.string.lineup_roster_next_hint)
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With leading content, the weighted spacer pushes the label and trailing content together
        // to the right edge. The extra 8dp spacer keeps a minimum gap when leading is wide and the
        // weighted spacer shrinks to zero.
        if (leading != null) {
            leading()
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                RosterSectionLabel(sectionLabel)
                RosterSectionTrailing(
                    confirmed = confirmed,
                    rosterCount = rosterCount,
                    canEdit = canEdit,
                    saving = saving,
                    onPickClick = onPickClick,
                    onEditClick = onEditClick,
                )
            }
        } else {
            // Without leading content, the label stays at the left and the weighted spacer pushes
            // only the trailing content to the right.
            RosterSectionLabel(sectionLabel)
            Spacer(Modifier.weight(1f))
            RosterSectionTrailing(
                confirmed = confirmed,
                rosterCount = rosterCount,
                canEdit = canEdit,
                saving = saving,
                onPickClick = onPickClick,
                onEditClick = onEditClick,
            )
        }
    }
}

/**
 * Both layouts use this, so the heading looks the same in each. maxLines = 1 keeps it on one line
 * inside the right-aligned group.
 */
@Composable
private fun RosterSectionLabel(text: String) {
    Text(
        text = text,
        color = neutral700,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
}

@Composable
private fun RosterSectionTrailing(
    confirmed: Boolean,
    rosterCount: Int,
    canEdit: Boolean,
    saving: Boolean,
    onPickClick: () -> Unit,
    onEditClick: () -> Unit,
) {
    // Branch order matters: confirmed is checked before canEdit, so an editable confirmed roster
    // shows the chip, not the pick link. For example, confirmed=false, canEdit=false,
    // rosterCount=3 reaches the third branch. With rosterCount=0 and the same flags, nothing
    // matches and no content is drawn.
    when {
        // 已確認：顯示名單人數 chip，可編輯時可點擊進入編輯
        confirmed -> {
            SgTag(
                text = stringResource(R.string.lineup_roster_count_present, rosterCount),
                style = if (canEdit) SgTagStyle.Default else SgTagStyle.Muted,
                modifier = if (canEdit) {
                    // The chip stays visible while saving but ignores taps until saving is false
                    // again.
                    Modifier.clickable(enabled = !saving, onClick = onEditClick)
                } else {
                    Modifier
                },
            )
        }
        // 待補：可編輯時顯示選擇名單的 link；非編輯且沒名單時保持空白
        canEdit -> {
            Text(
                text = stringResource(R.string.lineup_roster_pick),
                color = brand,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                modifier = Modifier.clickable(enabled = !saving, onClick = onPickClick),
            )
        }
        // This branch is reached only when the roster is neither confirmed nor editable. It uses a
        // different string resource from the confirmed chip.
        rosterCount > 0 -> {
            // viewer 只讀但確實有名單 → 顯示 chip 但不可點
            SgTag(
                text = stringResource(R.string.lineup_roster_count, rosterCount),
                style = SgTagStyle.Muted,
            )
        }
    }
}

/**
 * 選擇報名名單的 sheet：可依姓名或背號搜尋，勾選 = 報名 / 取消勾選 = 撤銷。
 *
 * @param teamPool   候選池
 * @param draftSelection 草稿階段已選的 membershipId 集合
 * @param onDraftChange 草稿階段切換勾選的回呼
 * @param onComplete 完成按鈕事件
 * @param avatarTone 候選人頭像使用的 tone
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RosterPickerSheet(
    teamPool: List<LineupCandidate>,
    draftSelection: Set<Long>,
    saving: Boolean,
    onDismiss: () -> Unit,
    onDraftChange: (Set<Long>) -> Unit,
    onComplete: () -> Unit,
    avatarTone: SgAvatarTone = SgAvatarTone.Home,
) {
    // skipPartiallyExpanded opens the sheet straight to full height, which suits the fixed 0.88
    // height fraction of the column below.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The query belongs to the sheet alone, so it starts empty again each time the sheet leaves
    // composition and is shown again.
    var query by remember { mutableStateOf("") }
    // Recomputed only when teamPool or query changes. The query is trimmed and matched
    // case-insensitively as a substring of the name or the jersey text; a missing jersey counts as
    // empty, so only the name can match. For example, ' 7 ' becomes '7' and keeps candidates with
    // jersey '7' or '17'. A blank query returns teamPool unchanged.
    val filtered = remember(teamPool, query) {
        val q = query.trim()
        if (q.isEmpty()) {
            teamPool
        } else {
            teamPool.filter { c ->
                c.displayName.contains(q, ignoreCase = true)
                    || (c.jerseyNumber ?: "").contains(q, ignoreCase = true)
            }
        }
    }
    // Dismissing only calls onDismiss. Keeping or discarding the draft selection is left to the
    // caller.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = bgCard,
    ) {
        // fillMaxHeight(0.88f) gives the column a bounded height, so the list's weight(1f) has a
        // definite space to fill and the footer stays pinned below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.88f)
                .dismissKeyboardOnTapOutside()
                .padding(horizontal = 12.dp)
                .padding(bottom = 12.dp),
        ) {
            Text(
                text = stringResource(R.string.lineup_roster_section),
                color = neutral900,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(8.dp))
            // 搜尋框
            SgTextField(
                value = query,
                onValueChange = { query = it },
                label = "",
                placeholder = stringResource(R.string.lineup_away_roster_search_hint),
                enabled = !saving,
            )
            Spacer(Modifier.height(8.dp))
            // weight(1f) 填滿剩餘高度；長清單在 LazyColumn 內自行滾動
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Rows are keyed by candidate.key, so highlight and scroll position follow each
                // candidate when filtering changes the list. Candidates without a membershipId
                // return early and produce an empty item, because selection is stored by
                // membership id.
                items(items = filtered, key = { it.getKey() }) { candidate ->
                    val mid = candidate.membershipId ?: return@items
                    // Selection is read from the caller's set on each composition. The row keeps
                    // no checked state of its own.
                    val selected = draftSelection.contains(mid)
                    val jersey = candidate.jerseyNumber ?: ""
                    // The click handler builds a new set instead of changing draftSelection. For
                    // example, with {4, 9}, tapping 9 sends {4} and tapping 5 sends {4, 9, 5}.
                    // clip comes before background and clickable, so the tint and ripple stay
                    // inside the rounded 8dp shape.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                width = 1.dp,
                                color = if (selected) brand else neutral200,
                                shape = RoundedCornerShape(8.dp),
                            )
                            .background(if (selected) brand.copy(alpha = 0.06f) else bgCard)
                            .clickable(enabled = !saving) {
                                // 切換勾選：已選則移除、未選則加入
                                onDraftChange(
                                    if (selected) draftSelection - mid else draftSelection + mid,
                                )
                            }
                            .padding(start = 8.dp, end = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        SgRemoteAvatar(
                            name = candidate.displayName,
                            avatarUrl = candidate.avatarUrl,
                            size = 36.dp,
                            tone = avatarTone,
                        )
                        // weight(1f) gives the name the leftover width and lets it ellipsize, so
                        // the jersey number stays visible at the row end.
                        Text(
                            text = candidate.displayName,
                            color = neutral900,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(1f),
                        )
                        // A null jersey was already turned into an empty string, so null and blank
                        // jerseys both hide this label.
                        if (jersey.isNotBlank()) {
                            Text(
                                text = jersey,
                                color = neutral700,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // The count covers all of draftSelection, including ids whose candidates the current
            // search hides.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // 底部已選人數
                Text(
                    text = stringResource(R.string.lineup_roster_selected, draftSelection.size),
                    color = neutral700,
                    fontSize = 13.sp,
                )
                // Completing needs at least one selected id and no save in progress.
                TextButton(
                    onClick = onComplete,
                    enabled = !saving && draftSelection.isNotEmpty(),
                    content = ComposableSingletonsAwayRosterSection.rosterDoneLabel,
                )
            }
        }
    }
}

/**
 * Preview of the unconfirmed, editable state, which takes the pick-link branch of
 * RosterSectionTrailing.
 */
@Preview(name = "AwayRosterSection · 待補名單（可編輯）", showBackground = true)
@Composable
private fun AwayRosterSectionPreview() {
    SgTheme {
        AwayRosterSection(
            confirmed = false,
            rosterCount = 0,
            canEdit = true,
            saving = false,
            onPickClick = {},
            onEditClick = {},
        )
    }
}
