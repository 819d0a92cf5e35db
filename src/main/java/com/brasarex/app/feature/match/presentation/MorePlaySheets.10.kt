/*
 * Renders a pick list for choosing exactly two participants, built from the batter and whichever
 * bases are occupied in a LiveBases snapshot. Candidates are rebuilt only when bases, players or
 * batter change. The current picks are kept in local Compose state as role keys such as "FIRST".
 * Each row tap toggles its role under a cap of two, and the confirm bar passes the picked role
 * list to onConfirm.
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

/**
 * The enabled flag only gates the confirm bar; rows stay tappable even when it is false.
 */
@Composable
fun DpSheetContent(
    bases: LiveBases,
    players: Map<Long, MatchPlayer>,
    batter: MatchPlayer?,
    enabled: Boolean,
    onConfirm: (List<String>) -> Unit,
) {
    // The batter plus every occupied base, each as a pickable candidate.
    val candidates = remember(bases, players, batter) {
        // Order is batter first, then FIRST, SECOND, THIRD, so rows appear in that fixed order
        // whatever order they are picked in.
        buildList {
            batter?.let { add(DpCandidate("BATTER", it.jerseyNumberSnapshot.orEmpty(), it.nameSnapshot ?: "—", "打者")) }
            listOf("FIRST", "SECOND", "THIRD").forEach { role ->
                val slot = when (role) { "FIRST" -> bases.first; "SECOND" -> bases.second; else -> bases.third }
                // An empty base (null id) yields no row, so with no batter and empty bases the
                // list is empty and confirm can never enable.
                if (slot != null) {
                    // A base id missing from players still gets a row, with an empty jersey and a
                    // dash for the name.
                    val pm = players[slot]
                    add(DpCandidate(role, pm?.jerseyNumberSnapshot.orEmpty(), pm?.nameSnapshot ?: "—", baseLabelPlain(role)))
                }
            }
        }
    }
    // Holds role keys in tap order, which is the order onConfirm receives.
    val picked = remember { mutableStateOf<List<String>>(emptyList()) }
    // Height is capped at 420dp, and anything taller scrolls inside the column.
    Column(
        modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.live_dp_heading), fontSize = 15.sp, fontWeight = FontWeight.Bold, color = neutral700)
        // The rule text is formatted with the current pick count, so it updates on every toggle.
        Text(stringResource(R.string.live_dp_rule, picked.value.size), fontSize = 12.sp, color = neutral500)
        candidates.forEach { c ->
            val sel = picked.value.contains(c.role)
            val row = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(if (sel) brandSoft else neutral100)
                .border(if (sel) 1.5.dp else 1.dp, if (sel) brand else neutral200, RoundedCornerShape(10.dp))
                .clickable {
                    // A picked row is removed, and an unpicked row is added only while fewer than
                    // two are picked; otherwise the tap is ignored. Example: with FIRST and SECOND
                    // picked, tapping THIRD changes nothing, and tapping FIRST leaves only SECOND.
                    picked.value = when {
                        sel -> picked.value - c.role
                        picked.value.size < 2 -> picked.value + c.role
                        else -> picked.value
                    }
                }
                .padding(horizontal = 10.dp, vertical = 10.dp)
            Row(row, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(18.dp).clip(CircleShape).border(2.dp, if (sel) brand else neutral200, CircleShape).padding(3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    if (sel) Box(Modifier.size(10.dp).clip(CircleShape).background(brand))
                }
                Text("#" + c.jersey, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = if (sel) brandDark else neutral700)
                Text(
                    c.name, fontSize = 13.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal,
                    color = if (sel) brandDark else neutral700, modifier = Modifier.weight(1f),
                )
                Text(c.label, fontSize = 12.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal, color = if (sel) brand else neutral500)
            }
        }
        // The bar enables only when the caller allows it and exactly two roles are picked; the
        // lambda reads picked at click time, so it sends the current selection.
        ConfirmBar(
            stringResource(R.string.live_dp_confirm),
            enabled && picked.value.size == 2,
            { onConfirm(picked.value) },
        )
    }
}
