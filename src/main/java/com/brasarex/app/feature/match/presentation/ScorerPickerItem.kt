/*
 * Draws one selectable member row in a lazy list, with a checkbox, jersey number and roster name.
 * The caller owns the draft set of membership ids: the row only reads it and hands a whole new set
 * back through onDraftChange. The row click and the checkbox both add or remove the same id.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.TeamMember

@Composable
private fun LazyItemScope.ScorerPickerItem(
    items: List<TeamMember>,
    index: Int,
    draftSelection: Set<Long>,
    saving: Boolean,
    onDraftChange: (Set<Long>) -> Unit,
) {
    // Index must lie within items, or this lookup throws.
    val member = items[index]
    val isChecked = member.membershipId in draftSelection
    // Suspended members cannot be toggled, and while saving no row can be; status SUSPENDED with
    // saving false still gives enabled false.
    val enabled = member.availabilityStatus != "SUSPENDED" && !saving
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 1.dp,
                color = if (isChecked) brand else neutral200,
                shape = RoundedCornerShape(10.dp),
            )
            .background(if (isChecked) brand.copy(alpha = 0.06f) else bgCard)
            .clickable(enabled = enabled) {
                // Toggles by set arithmetic: with draft {1, 2}, tapping checked member 2 sends
                // {1}, and tapping unchecked 3 sends {1, 2, 3}.
                onDraftChange(
                    if (isChecked) draftSelection - member.membershipId
                    else draftSelection + member.membershipId,
                )
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = isChecked,
            onCheckedChange = { checked ->
                if (enabled) {
                    // Goes by the state the checkbox asks for, not by isChecked, and checks
                    // enabled again so a disabled row never changes the draft.
                    onDraftChange(
                        if (checked) draftSelection + member.membershipId
                        else draftSelection - member.membershipId,
                    )
                }
            },
            enabled = enabled,
            colors = CheckboxDefaults.colors(checkedColor = brand),
        )
        // A missing or blank jersey number shows as a dash.
        Text(
            text = member.jerseyNumber.orEmpty().ifBlank { "—" },
            fontSize = 13.sp,
            color = neutral500,
            modifier = Modifier.padding(end = 8.dp),
        )
        // Weight 1 gives the name the rest of the row's width; on disabled rows the name is
        // dimmed.
        Text(
            text = member.rosterName.orEmpty().ifBlank { "—" },
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = if (enabled) neutral900 else neutral500,
            modifier = Modifier.weight(1f),
        )
    }
}
