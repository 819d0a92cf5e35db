/*
 * Supplies fixed Dp sizes for the team switcher strip and the team sheet rows.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed geometry for the team switcher chip strip: [maxVisibleSlots] slots of [chipSize]
 * with [chipGap] between them, so the strip is a fixed [stripWidth] whatever the team count.
 */
object TeamSwitcherLayout {
    /**
     * stripWidth is a getter, so changing chipSize or chipGap changes it on the next read.
     */
    val chipSize: Dp = 28.dp
    val chipGap: Dp = 4.dp
    /**
     * Ring width for the current team's chip; stripWidth does not include it.
     */
    val currentRing: Dp = 2.dp

    /** Number of chip slots the strip is sized for. */
    const val maxVisibleSlots = 3

    /** 3 chips + 2 gaps = 92dp — constant for every team count. */
    val stripWidth: Dp
        get() = chipSize * maxVisibleSlots + chipGap * (maxVisibleSlots - 1)

    /** Avatar size in each team sheet row. */
    val sheetAvatarSize: Dp = 36.dp
}
