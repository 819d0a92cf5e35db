/*
 * Renders a team switcher: a small strip of circular team avatars that opens a bottom sheet
 * listing every team so the user can pick one. TeamSwitcherStrip only reports a tap through
 * onOpenSheet, so the caller decides when to show TeamSwitcherSheet. The sheet reports the chosen
 * team id through onSelectTeam and then calls onDismiss itself, always in that order. Both
 * composables mark the current team by comparing each item's team id with currentTeamId, and a
 * null currentTeamId marks no team as current.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAvatar
import com.brasarex.app.core.ui.component.SgAvatarTone
import com.brasarex.app.core.ui.component.SgTeamLogoAvatar
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.MyTeamItem

@Composable
fun TeamSwitcherStrip(
    teams: List<MyTeamItem>,
    currentTeamId: Long?,
    currentLogoBitmap: ImageBitmap?,
    onOpenSheet: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With zero or one team there is nothing to switch to, so the strip emits nothing at all.
    if (teams.size <= 1) return
    // Counts the teams hidden behind the count chip. For example, five teams show two chips, so
    // overflow is 3. The value is only read when showMore is true, and coerceAtLeast keeps it from
    // going negative for short lists.
    val overflow = (teams.size - 2).coerceAtLeast(0)
    // Up to three teams are shown as chips; beyond that two chips plus a count chip.
    val showMore = teams.size > 3
    // Exactly three teams are all shown with no count chip. Four or more show two avatars plus the
    // count chip, so the strip never holds more than three chips.
    val visibleTeams = if (showMore) teams.take(2) else teams
    val switchLabel = stringResource(R.string.team_switch)
    // The whole strip is one click target and one accessibility node labelled with the switch
    // text. The individual chips are not clickable, and Arrangement End packs them against the
    // right edge of the fixed-width strip.
    Row(
        modifier = modifier
            .width(TeamSwitcherLayout.stripWidth)
            .height(TeamSwitcherLayout.chipSize)
            .clip(RoundedCornerShape(TeamSwitcherLayout.chipSize / 2))
            .clickable(onClick = onOpenSheet)
            .semantics { contentDescription = switchLabel },
        horizontalArrangement = Arrangement.spacedBy(TeamSwitcherLayout.chipGap, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        visibleTeams.forEach { item ->
            val teamId = item.team.teamId
            val isCurrent = currentTeamId != null && teamId == currentTeamId
            // Only the current team uses the caller's preloaded bitmap. Every other chip goes to
            // SgTeamLogoAvatar, which gets the team's logoUrl.
            val avatarBitmap = if (isCurrent) currentLogoBitmap else null
            Box(
                modifier = Modifier
                    .size(TeamSwitcherLayout.chipSize)
                    .clip(CircleShape)
                    .then(
                        if (isCurrent) {
                            // The current team gets a brand-coloured ring. Other chips get a bare
                            // Modifier, so the chain is left unchanged.
                            Modifier.border(TeamSwitcherLayout.currentRing, brand, CircleShape)
                        } else {
                            Modifier
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (avatarBitmap != null) {
                    SgAvatar(
                        name = item.team.name,
                        size = TeamSwitcherLayout.chipSize,
                        tone = SgAvatarTone.Home,
                        imageBitmap = avatarBitmap,
                    )
                } else {
                    SgTeamLogoAvatar(
                        name = item.team.name,
                        logoUrl = item.team.logoUrl,
                        size = TeamSwitcherLayout.chipSize,
                    )
                }
            }
        }
        // The count chip comes after the visible avatars, so it sits at the far right end.
        if (showMore) {
            Box(
                modifier = Modifier
                    .size(TeamSwitcherLayout.chipSize)
                    .clip(CircleShape)
                    .background(neutral100),
                contentAlignment = Alignment.Center,
            ) {
                // Overflow is passed as the format argument of team_switch_more.
                Text(
                    text = stringResource(R.string.team_switch_more, overflow),
                    color = neutral700,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeamSwitcherSheet(
    teams: List<MyTeamItem>,
    currentTeamId: Long?,
    onSelectTeam: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet straight to full height. A swipe down or a tap outside
    // the sheet reaches the caller through onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = bgCard,
    ) {
        // verticalScroll lets a long team list scroll inside the sheet. Every row is still
        // composed at once, because the Column is not lazy.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                text = stringResource(R.string.team_switch_pick),
                color = neutral900,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Every team is listed in the given order, including the current one.
            teams.forEach { item ->
                val teamId = item.team.teamId
                val isCurrent = currentTeamId != null && teamId == currentTeamId
                // Bottom padding comes before clip, so the gap between rows stays outside the
                // rounded shape. Clip comes before background and clickable, so the tint and the
                // ripple follow the corners. The inner padding comes after clickable, so it counts
                // as part of the tap area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (isCurrent) brandSoft else neutral100)
                        .clickable {
                            // Tapping the current team still calls onSelectTeam with its id.
                            // Selection is reported before the sheet asks to be dismissed.
                            onSelectTeam(item.team.teamId)
                            onDismiss()
                        }
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    SgTeamLogoAvatar(
                        name = item.team.name,
                        logoUrl = item.team.logoUrl,
                        size = TeamSwitcherLayout.sheetAvatarSize,
                    )
                    // weight(1f) gives the text column the leftover width. Long names ellipsize
                    // instead of pushing the current-team label out of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = item.team.name,
                            color = neutral900,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            text = teamSwitcherSubtitle(item),
                            color = neutral500,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // The current row gets a text label as well as the brandSoft tint, so it does
                    // not rely on colour alone.
                    if (isCurrent) {
                        Text(
                            text = stringResource(R.string.team_current),
                            color = brand,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * This is composable because it reads string resources. It builds the second line of a sheet row
 * from the user's jersey number and role.
 */
@Composable
private fun teamSwitcherSubtitle(item: MyTeamItem): String {
    // A null label resource from staffRoleLabelRes means no staff role, so the generic member
    // label is used instead.
    val roleLabel = staffRoleLabelRes(item.myRoles)?.let { stringResource(it) }
        ?: stringResource(R.string.team_role_member)
    // A null membership, a null jersey number or a blank number all trim down to empty, and the
    // subtitle is then the role alone. A number such as " 7 " becomes "7" and is formatted
    // together with the role.
    val jersey = item.myMembership?.jerseyNumber?.trim().orEmpty()
    return if (jersey.isNotEmpty()) {
        stringResource(R.string.team_switch_meta_jersey_role, jersey, roleLabel)
    } else {
        roleLabel
    }
}
