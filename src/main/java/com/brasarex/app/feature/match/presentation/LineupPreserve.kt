/*
 * Pure helpers that reconcile lineup starters and bench when server or template data replaces the
 * current slots. Roster ids are collected from pool, slots and bench, and template slots are
 * filtered to that set. The result then goes through the training-capacity step, which delegates
 * to normalizeStarters. Starters pushed out of the next lineup are moved onto the bench by
 * candidateKey.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupSlot
import java.util.UUID

/** 草稿中存在基线之外的成员时提示；基线为空则不提示。 */
fun shouldToastRosterAddOnly(
    draft: Set<Long>,
    baseline: Set<Long>,
): Boolean {
    if (baseline.isEmpty()) return false
    // Example: baseline {1,2} and draft {2,3} give true, because 3 is new.
    return draft.any { it !in baseline }
}

/** 有球员但尚无 membershipId 的临时 slot。 */
fun isTempLineupSlot(slot: LineupSlot): Boolean =
    slot.hasPlayer && slot.membershipId == null

/**
 * Union of positive membership ids from all three sources; null, zero and negative ids are
 * dropped, and duplicates collapse in the set.
 */
fun rosterMembershipIds(
    pool: List<LineupCandidate>,
    slots: List<LineupSlot>,
    bench: List<LineupBenchRow>,
): Set<Long> = buildSet {
    pool.mapNotNull { it.membershipId }.filter { it > 0 }.forEach(::add)
    slots.mapNotNull { it.membershipId }.filter { it > 0 }.forEach(::add)
    bench.mapNotNull { it.membershipId }.filter { it > 0 }.forEach(::add)
}

/**
 * 非训练模式直接规整 [serverSlots]；训练模式下追加一个打序为 [localSlots] 最大打序的 slot，
 * 使打序容量不被服务器数据截断。
 */
fun preserveTrainingBattingCapacity(
    serverSlots: List<LineupSlot>,
    localSlots: List<LineupSlot>,
    fielders: Int,
    dh: Boolean,
    training: Boolean,
): List<LineupSlot> {
    if (!training) {
        return normalizeStarters(serverSlots, fielders, dh, false)
    }
    // Highest local batting order, or 0 when none; local orders 1..12 give 12, so an empty slot at
    // order 12 is appended before normalizing.
    val maxOrder = localSlots.mapNotNull { it.battingOrder }.maxOrNull() ?: 0
    return normalizeStarters(
        if (maxOrder > 0) serverSlots + LineupSlot(maxOrder, "") else serverSlots,
        fielders,
        dh,
        true,
    )
}

/** 只保留名单内成员的模板 slot，再按训练模式保留 [current] 的打序容量。 */
fun overlayTemplateSlots(
    current: List<LineupSlot>,
    templateWritten: List<LineupSlot>,
    fielders: Int,
    dh: Boolean,
    training: Boolean,
    rosterMembershipIds: Set<Long>,
): List<LineupSlot> {
    // Slots with no membershipId are dropped along with ids outside the roster.
    val inRoster = templateWritten.filter { slot ->
        slot.membershipId?.let { it in rosterMembershipIds } ?: false
    }
    return preserveTrainingBattingCapacity(inRoster, current, fielders, dh, training)
}

/** 把被下一组首发挤下的球员并入替补，按 candidateKey 去重。 */
fun mergeDisplacedToBench(
    previousSlots: List<LineupSlot>,
    previousBench: List<LineupBenchRow>,
    nextSlots: List<LineupSlot>,
): List<LineupBenchRow> {
    // Anyone starting in the next lineup must not stay on the bench.
    val nextKeys = nextSlots.mapNotNull { it.candidateKey }.toSet()
    // Bench rows without a candidateKey are discarded here.
    val mergedBench = previousBench
        .filter { row -> row.getCandidateKey() != null && row.getCandidateKey() !in nextKeys }
        .toMutableList()
    val seenKeys = mergedBench.mapNotNull { it.getCandidateKey() }.toMutableSet()
    previousSlots.forEach { slot ->
        val key = slot.candidateKey ?: return@forEach
        // Skips empty slots, players still starting and keys already on the bench; seenKeys.add
        // returns false on a repeat, so each key is added once.
        if (!slot.hasPlayer || key in nextKeys || !seenKeys.add(key)) return@forEach
        // Each moved player gets a fresh random row id, and its temp flag is recomputed from the
        // slot.
        mergedBench.add(
            LineupBenchRow(
                UUID.randomUUID().toString(),
                slot.membershipId,
                slot.matchPlayerId,
                slot.displayName,
                slot.jerseyNumber,
                slot.avatarUrl,
                isTempLineupSlot(slot),
            ),
        )
    }
    // Surviving bench rows come first, then displaced starters in previous slot order.
    return mergedBench
}

/** 名单适用时不在绑定时自动填充。 */
fun shouldAutoFillOnBind(rosterApplicable: Boolean): Boolean = !rosterApplicable
