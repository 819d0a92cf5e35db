/*
 * Renders one team roster member as a list row. Display text is derived from a TeamMember: a
 * headline of jersey and roster name, and a status line from binding state or player status. These
 * are handed to HubListItem with a leading row holding the staff role, the unclaim button and the
 * avatar. The captain and unclaim flags gate the edit click and the unclaim button, and both are
 * also hidden once isRosterEnded holds. Callbacks only receive the member or a
 * RosterAvatarPreview, so the caller owns what happens next.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.HubListItem
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.theme.sgColorsCurrent
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.isRosterEnded
import com.brasarex.app.feature.team.domain.model.rosterPlayerStatus

private val RosterAvatarSize = 36.dp

// One roster entry: headline, status, staff role label, unclaim and edit actions, and avatar.
@Composable
internal fun RosterMemberRow(
    member: TeamMember,
    isCaptain: Boolean,
    canUnclaim: Boolean,
    onAskEdit: (TeamMember) -> Unit,
    onAskUnclaim: (TeamMember) -> Unit,
    onPreviewAvatar: (RosterAvatarPreview) -> Unit,
) {
    // A null or blank rosterName falls back to the localized placeholder, which feeds the caption,
    // avatar name and content description.
    val name =
        member.rosterName?.takeIf { it.isNotBlank() }
            ?: stringResource(R.string.roster_member_fallback)
    val jersey = member.jerseyNumber?.takeIf { it.isNotBlank() } ?: "-"
    // This uses the raw rosterName rather than name, so a blank name stays blank here and only
    // null shows "-"; jersey "7" with null name gives "7  -".
    val primary = "$jersey  ${member.rosterName ?: "-"}"
    val avatarUrl = member.avatarUrl?.takeIf { it.isNotBlank() }
    // Without a jersey the caption is just the name; otherwise the format resource combines jersey
    // and name.
    val caption =
        if (jersey == "-") {
            name
        } else {
            stringResource(R.string.roster_avatar_preview_caption, jersey, name)
        }
    val previewCd = stringResource(R.string.roster_avatar_preview_cd, name)
    var statusLabel =
        when (member.rosterPlayerStatus()) {
            "INJURED" -> stringResource(R.string.roster_status_injured)
            "LEFT" -> stringResource(R.string.roster_status_left)
            "RETIRED" -> stringResource(R.string.roster_status_retired)
            else -> stringResource(R.string.roster_status_active)
        }
    // The binding state of the roster slot takes precedence over the player status.
    if (member.userId == null) {
        // An unbound slot always reads as unbound, even if a player status is set.
        statusLabel = stringResource(R.string.roster_unbound)
    } else if (member.claimed && !member.boundDisplayName.isNullOrBlank()) {
        // The bound label needs both claimed and a non-blank display name; otherwise the player
        // status label stays.
        statusLabel = stringResource(R.string.roster_bound, member.boundDisplayName)
    }
    val showAskEdit = isCaptain && !member.isRosterEnded()
    val staffRoleRes = staffRoleLabelRes(member.roles)
    // Keyed on member and callback so the click lambda stays stable across recompositions; null
    // when editing is not offered.
    val onAskEditClick = if (showAskEdit) remember(member, onAskEdit) { { onAskEdit(member) } } else null
    HubListItem(
        primary = primary,
        secondary = statusLabel,
        onClick = onAskEditClick,
        leading = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null resource from staffRoleLabelRes means no role text is shown.
                if (staffRoleRes != null) {
                    Text(
                        text = stringResource(staffRoleRes),
                        color = sgColorsCurrent.neutral500,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
                // Unclaiming needs permission, an existing claim and a roster entry that has not
                // ended.
                if (canUnclaim && member.claimed && !member.isRosterEnded()) {
                    val onUnclaim = remember(onAskUnclaim, member) { { onAskUnclaim(member) } }
                    TextButton(onClick = onUnclaim, content = { Text(stringResource(R.string.roster_unclaim)) })
                }
                // Preview is only clickable when an avatar URL exists; the keys cover every value
                // packed into RosterAvatarPreview.
                val onPreview = avatarUrl?.let { url -> remember(onPreviewAvatar, url, caption, previewCd) { { onPreviewAvatar(RosterAvatarPreview(url, caption, previewCd)) } } }
                SgRemoteAvatar(
                    name = name,
                    avatarUrl = avatarUrl,
                    size = RosterAvatarSize,
                    onClick = onPreview,
                    contentDescription = previewCd.takeIf { avatarUrl != null },
                )
            }
        },
    )
}
