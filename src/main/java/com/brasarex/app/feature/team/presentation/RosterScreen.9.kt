/*
 * Renders two confirmation dialogs for roster actions: removing a member and unclaiming a member
 * bound to an account. Both dialogs hold no state. The caller passes the member, a confirming flag
 * and the confirm and dismiss callbacks, and carries out the actual operation itself. While
 * confirming is true, both buttons are disabled and outside dismissal is ignored, so the caller
 * must reset the flag when the operation succeeds or fails. Both dialogs build their body from
 * UnclaimCard.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.theme.sgColorsCurrent

// 移除成员确认:状态文案按结束原因(RETIRED / LEFT)或是否有赛事关联选择
@Composable
internal fun RemoveMemberDialog(
    member: com.brasarex.app.feature.team.domain.model.TeamMember,
    endCode: String?,
    confirming: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = sgColorsCurrent
    // endCode is checked before hasMatches, so "RETIRED" or "LEFT" wins even for a member with
    // matches. Any other code, such as "", falls through to the match check.
    val endText = when {
        endCode == "RETIRED" -> stringResource(R.string.roster_end_retired)
        endCode == "LEFT" -> stringResource(R.string.roster_end_left)
        member.hasMatches -> stringResource(R.string.roster_remove_keep)
        else -> stringResource(R.string.roster_remove_status)
    }
    // Guarding dismissal with confirming keeps the dialog open until the caller's operation clears
    // the flag.
    SgAlertDialog(
        onDismissRequest = { if (!confirming) onDismiss() },
        text = { UnclaimCard("#${member.jerseyNumber ?: ""}", member.rosterName ?: "", endText) },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !confirming) {
                Text(
                    stringResource(R.string.roster_remove),
                    color = colors.accentRed,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !confirming) {
                Text(
                    stringResource(R.string.roster_unclaim_cancel),
                    color = colors.neutral700,
                )
            }
        },
        containerColor = colors.bgCard,
    )
}

/**
 * Shows the roster entry and the bound account side by side so the user can see which link the
 * unclaim action removes.
 */
@Composable
internal fun UnclaimDialog(
    member: com.brasarex.app.feature.team.domain.model.TeamMember,
    confirming: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = sgColorsCurrent
    SgAlertDialog(
        onDismissRequest = { if (!confirming) onDismiss() },
        text = {
            // 左右对比:名册项(解绑后)vs 绑定方(待解绑)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                UnclaimCard(
                    "#${member.jerseyNumber ?: ""}",
                    member.rosterName ?: "",
                    stringResource(R.string.roster_unbound),
                )
                Text("╱", color = colors.neutral400, fontSize = 28.sp)
                // The bound side has no roster name, so its middle line is passed as an empty
                // string.
                UnclaimCard(
                    member.boundDisplayName ?: "",
                    "",
                    stringResource(R.string.roster_unclaim_pending),
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !confirming) {
                Text(
                    stringResource(R.string.roster_unclaim),
                    color = colors.neutral900,
                    fontWeight = FontWeight.Bold,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !confirming) {
                Text(stringResource(R.string.roster_unclaim_cancel), color = colors.neutral700)
            }
        },
        containerColor = colors.bgCard,
    )
}
