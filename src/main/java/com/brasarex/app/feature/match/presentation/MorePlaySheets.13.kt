/*
 * Helpers for the play sheets: state setters, a role toggle that keeps a capped selection list, a
 * confirm bar, and mappings from base names to labels. The selection lives in a caller-owned
 * MutableState<List<String>>. toggleTpRole replaces the whole list instead of mutating it, so
 * Compose sees a new value, and invokeTpSelection hands the current list to a callback. The label
 * functions that call stringResource must run inside composition, while baseLabelPlain need not.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.onBrand

private fun MutableState<List<String>>.tpSelectedRoles() = value

private fun MutableState<List<String>>.setTpSelected(list: List<String>) { value = list }

/** Toggles a role; at most three stay selected, the oldest one is dropped when a fourth is added. */
private fun toggleTpRole(on: Boolean, c: DpCandidate, selected: MutableState<List<String>>) {
    // Example: with [A, B, C] selected, toggling an unselected D gives drop(1) = [B, C], then [B,
    // C, D]. When on is true, minus removes only the first matching entry.
    selected.setTpSelected(
        if (on) selected.tpSelectedRoles() - c.role
        else if (selected.tpSelectedRoles().size < 3) selected.tpSelectedRoles() + c.role else selected.tpSelectedRoles().drop(1) + c.role,
    )
}

/**
 * Passes onSelect the list held at call time and returns whatever onSelect returns.
 */
private fun MutableState<List<String>>.invokeTpSelection(onSelect: (List<String>) -> Unit) =
    onSelect(tpSelectedRoles())

private fun MutableState<String>.setMoreSheetValue(it: String) { value = it }

private fun MutableState<String>.setBuntProValue(it: String) { value = it }

private fun MutableIntState.setFcSimpleValue(it: Int) { intValue = it }

private fun MutableState<String>.setFcProValue(it: String) { value = it }

internal fun MutableState<List<String>>.setDpSelected(list: List<String>) { value = list }

@Composable
internal fun ConfirmBar(label: String, enabled: Boolean, onClick: () -> Unit) {
    // When disabled, the colours switch to neutral shades and clickable delivers no onClick, so
    // the bar is inert rather than just grey.
    Box(
        modifier = Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(12.dp))
            .background(if (enabled) brandDark else neutral200).clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = if (enabled) onBrand else neutral500, fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }
}

/**
 * Labels the move to the next base, so SECOND maps to the to-third text. Any other name, including
 * HOME, gets the generic advance text.
 */
@Composable
internal fun advanceLabel(base: String): String = when (base) {
    "SECOND" -> stringResource(R.string.live_fc_act_to_third)
    "FIRST" -> stringResource(R.string.live_fc_act_to_second)
    "THIRD" -> stringResource(R.string.live_fc_act_to_home)
    else -> stringResource(R.string.live_fc_act_advance)
}

@Composable
internal fun baseLabelZh(base: String): String = when (base) {
    "FIRST" -> stringResource(R.string.live_base_first)
    "SECOND" -> stringResource(R.string.live_base_second)
    "THIRD" -> stringResource(R.string.live_base_third)
    "HOME" -> stringResource(R.string.live_base_home)
    else -> base
}

/**
 * Same mapping as baseLabelZh but with fixed literals, so it works outside composition. Unknown
 * names come back unchanged.
 */
internal fun baseLabelPlain(base: String): String = when (base) {
    "FIRST" -> "\u4e00\u5792"
    "SECOND" -> "\u4e8c\u5792"
    "THIRD" -> "\u4e09\u5792"
    "HOME" -> "\u672c\u5792"
    else -> base
}
