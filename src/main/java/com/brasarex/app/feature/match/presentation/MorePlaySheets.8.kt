/*
 * Previews where runners and the batter end up after a fielder's choice or a sacrifice fly,
 * records the user's per-base choices and draws jersey badges. The choices live in one snapshot
 * map keyed by base name, which the two preview functions read and invokeSacFlyActions turns into
 * the final FcRunnerAction list. Bases without a choice count as HOLD throughout, so previews and
 * submitted actions agree.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.domain.FcProPlanning
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/**
 * A later choice for the same base overwrites the earlier one.
 */
private fun putSacFlyAction(actions: SnapshotStateMap<String, String>, base: String, action: String) {
    actions[base] = action
}

private fun invokeSacFlyActions(
    onResult: (List<FcRunnerAction>) -> Unit,
    runners: List<FcBaseRunner>,
    actions: SnapshotStateMap<String, String>,
) {
    // Yields one action per runner, in runner order, so untouched runners are still submitted
    // explicitly as HOLD.
    onResult(
        runners.map { runner ->
            FcRunnerAction(runner.base, actions[runner.base] ?: "HOLD")
        },
    )
}

internal fun computeFcProPreview(
    runners: List<FcBaseRunner>,
    actions: Map<String, String>,
    currentOuts: Int,
    batter: MatchPlayer?,
): FcPreview {
    // The linked map keeps FIRST to HOME order for display, and HOME collects runners who score.
    val resultBases = linkedMapOf<String, MutableList<FcPreviewPerson>>(
        "FIRST" to mutableListOf(),
        "SECOND" to mutableListOf(),
        "THIRD" to mutableListOf(),
        "HOME" to mutableListOf(),
    )
    val fwd = mapOf("FIRST" to "SECOND", "SECOND" to "THIRD", "THIRD" to "HOME")
    var outs = currentOuts
    // On a fielder's choice the batter always reaches FIRST and is flagged new, with a blank
    // jersey or name shown as "—".
    resultBases["FIRST"]!!.add(
        FcPreviewPerson(
            jersey = batter?.jerseyNumberSnapshot.orEmpty().ifBlank { "—" },
            name = batter?.nameSnapshot?.ifBlank { "—" } ?: "—",
            isBatter = true,
        ),
    )
    // OUT adds an out and places nobody, ADVANCE moves the runner one base via fwd, and any other
    // value leaves them where they were. For example, a runner on FIRST who holds shares FIRST
    // with the batter.
    runners.forEach { runner ->
        when (actions[runner.base] ?: "HOLD") {
            "OUT" -> outs++
            "ADVANCE" -> resultBases[fwd[runner.base]!!]!!.add(
                FcPreviewPerson(runner.jersey, runner.name, isBatter = false),
            )
            else -> resultBases[runner.base]!!.add(
                FcPreviewPerson(runner.jersey, runner.name, isBatter = false),
            )
        }
    }
    // More than one person on an occupied base has to be resolved by the user.
    val needsResolve = FcProPlanning.occupiedBaseOrder.any {
        // In that example FIRST holds two people, so needsResolve is true.
        resultBases[it]!!.size > 1
    }
    return FcPreview(
        occupants = resultBases,
        outs = outs,
        conflict = needsResolve,
    )
}

internal fun computeSacFlyProPreview(
    runners: List<FcBaseRunner>,
    actions: Map<String, String>,
    currentOuts: Int,
): FcPreview {
    val resultBases = linkedMapOf<String, MutableList<FcPreviewPerson>>(
        "FIRST" to mutableListOf(),
        "SECOND" to mutableListOf(),
        "THIRD" to mutableListOf(),
        "HOME" to mutableListOf(),
    )
    // The batter is out on a sacrifice fly and never placed, so one out plus a runner advancing
    // from THIRD gives two outs with that runner at HOME.
    var outs = currentOuts + 1
    val fwd = mapOf("FIRST" to "SECOND", "SECOND" to "THIRD", "THIRD" to "HOME")
    runners.forEach { runner ->
        when (actions[runner.base] ?: "HOLD") {
            "OUT" -> outs++
            "ADVANCE" -> resultBases[fwd[runner.base]!!]!!.add(
                FcPreviewPerson(runner.jersey, runner.name, isBatter = false),
            )
            else -> resultBases[runner.base]!!.add(
                FcPreviewPerson(runner.jersey, runner.name, isBatter = false),
            )
        }
    }
    return FcPreview(
        occupants = resultBases,
        outs = outs,
        conflict = listOf("FIRST", "SECOND", "THIRD").any {
            // HOME is left out because any number of runners may score.
            resultBases[it]!!.size > 1
        },
    )
}

@Composable
internal fun FcJerseyBadge(jersey: String, background: Color) {
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        // A blank jersey shows as "—" inside the 22dp circle.
        Text(
            text = jersey.ifBlank { "—" },
            color = white,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}
