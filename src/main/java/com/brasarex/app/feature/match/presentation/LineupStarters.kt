/*
 * Brings one side's starters into the shape the lineup editor shows: one slot per batting order,
 * then, with DH, the pitcher's slot that has no batting order.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupSlot

/**
 * Batting orders 1..[fielders], or in training up to the highest order in [slots] (at most
 * [TRAINING_MAX_BATTING_ORDER]). An order nobody holds gets an empty slot; of several slots with
 * one order the first with a player is kept. With [dh] a slot without a batting order follows (the
 * pitcher's, "P" when none is given); without it a "DH" position is cleared.
 */
fun normalizeStarters(
    slots: List<LineupSlot>,
    fielders: Int,
    dh: Boolean,
    training: Boolean,
): List<LineupSlot> {
    val byOrder = slots.filter { it.battingOrder != null }.groupBy { it.battingOrder!! }
    val lastOrder = if (training) {
        (byOrder.keys.maxOrNull() ?: 0).coerceIn(fielders, TRAINING_MAX_BATTING_ORDER)
    } else {
        fielders
    }
    val ordered = (1..lastOrder).map { order ->
        val held = byOrder[order].orEmpty()
        val slot = held.firstOrNull { it.hasPlayer } ?: held.firstOrNull() ?: LineupSlot(order, "")
        if (!dh && slot.fieldingPosition == "DH") slot.copy(fieldingPosition = "") else slot
    }
    if (!dh) return ordered
    return ordered + (slots.firstOrNull { it.battingOrder == null } ?: LineupSlot(null, "P"))
}
