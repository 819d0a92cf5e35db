/*
 * Builds the triple-play selection sheet for the live match screen. It turns the batter and the
 * runners on the bases into tappable rows and keeps the chosen roles in local Compose state. That
 * selection, in tap order, is handed to the confirm callback. The confirm action is ready only
 * when the caller allows it and exactly three rows are chosen.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/** Triple-play sheet: the batter and every occupied base are candidates; the selected roles are
 *  handed to [onConfirm], which is only enabled once exactly three are selected. */
@Composable
fun TpSheetContent(
    bases: LiveBases,
    players: Map<Long, MatchPlayer>,
    batter: MatchPlayer?,
    enabled: Boolean,
    onConfirm: (List<String>) -> Unit,
) {
    // Batter first, then runners on first, second and third; an unknown runner still shows as a row.
    val candidates = remember(bases, players, batter) {
        buildList {
            // With no batter there is no batter row. A missing jersey becomes an empty string, so
            // the row shows a bare "#". A missing name shows as a dash.
            if (batter != null) add(DpCandidate("BATTER", batter.jerseyNumberSnapshot ?: "", batter.nameSnapshot ?: "—", "打者"))
            listOf("FIRST" to bases.first, "SECOND" to bases.second, "THIRD" to bases.third)
                .forEach { (role, id) ->
                    if (id != null) {
                        // Runner ids not found in players give a null runner, which falls back to
                        // the same empty jersey and dash name.
                        val runner = players[id]
                        add(DpCandidate(role, runner?.jerseyNumberSnapshot ?: "", runner?.nameSnapshot ?: "—", baseLabelPlain(role)))
                    }
                }
        }
    }
    // The selection holds role strings in the order they were tapped. The toggle below checks
    // membership first, so a role is never added twice.
    val selected = remember { mutableStateOf(emptyList<String>()) }
    Column(
        modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.live_tp_heading), color = neutral700, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // The rule text is formatted with the current selection count and updates on every toggle.
        Text(stringResource(R.string.live_tp_rule, selected.value.size), color = neutral500, fontSize = 12.sp)
        candidates.forEach { c ->
            val isSelected = c.role in selected.value
            // Tapping a row removes its role if it is selected, otherwise appends it. For example,
            // tapping BATTER, THIRD and then FIRST gives [BATTER, THIRD, FIRST]. Tapping BATTER
            // again leaves [THIRD, FIRST].
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (isSelected) brandSoft else neutral100)
                    .border(if (isSelected) 1.5.dp else 1.dp, if (isSelected) brand else neutral200, RoundedCornerShape(10.dp))
                    .clickable { selected.value = if (isSelected) selected.value - c.role else selected.value + c.role }
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A radio-style ring that shows a filled inner dot only for selected rows.
                Box(
                    Modifier.size(18.dp).clip(CircleShape).border(2.dp, if (isSelected) brand else neutral200, CircleShape).padding(3.dp),
                    contentAlignment = Alignment.Center,
                ) { if (isSelected) Box(Modifier.size(10.dp).clip(CircleShape).background(brand)) }
                Text("#${c.jersey}", color = if (isSelected) brandDark else neutral700, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // The name takes the remaining width, which pushes the base label to the row's
                // trailing edge.
                Text(c.name, modifier = Modifier.weight(1f), color = if (isSelected) brandDark else neutral700, fontSize = 13.sp, fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
                Text(c.label, color = if (isSelected) brand else neutral500, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
        val confirmLabel = stringResource(R.string.live_tp_confirm)
        // Nothing caps how many rows can be selected. With four selected the count is not 3, so
        // ready is false until one is deselected.
        val ready = enabled && selected.value.size == 3
        // The callback passes the selection exactly as stored, in tap order rather than base
        // order.
        ConfirmBar(confirmLabel, ready) { onConfirm(selected.value) }
    }
}
