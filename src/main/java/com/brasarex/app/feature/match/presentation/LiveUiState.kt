/*
 * Holds everything the live match screen shows as one immutable value: loading and error flags,
 * team names, the LiveState snapshot, players by id, batting order, rule settings, the events
 * list, sync mode and pitch-zone input. Changes are made by copying the whole value, and several
 * integer ticks act as one-shot signals that are raised by incrementing them.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.MercyRule
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.StartCount
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad

/**
 * The defaults describe a screen that has not loaded yet: loading is true, matchId is 0, live is
 * null, there are no players, and the zone quad is the default rectangle. Because this is a data
 * class, equality compares every constructor field. A copy that differs only in a tick counter is
 * therefore still a new, unequal state, which lets a repeated signal be told apart from the last
 * one.
 */
data class LiveUiState(
    val loading: Boolean = true,
    val matchId: Long = 0,
    val homeName: String = "主队",
    val awayName: String = "客队",
    val live: LiveState? = null,
    val players: Map<Long, MatchPlayer> = emptyMap(),
    // 打线游标（当前轮到谁击球）
    val batterOrder: Int = 1,
    val isProMode: Boolean = false,
    val canScore: Boolean = false,
    val liveSurface: LiveSurfaceMode = LiveSurfaceMode.FIELD,
    val zoneInputMode: ZoneInputMode = ZoneInputMode.CAMERA,
    val zoneCalibrated: Boolean = false,
    val zoneQuad: ZoneQuad = ZoneQuad.defaultRect(),
    val pendingPitchZone: PitchZone? = null,
    val acting: Boolean = false,
    val errorMessage: String? = null,
    val finished: Boolean = false,
    val ruleCode: String? = null,
    val stealAllowed: Boolean = true,
    val fielders: Int = 9,
    val limitType: String? = null,
    val scheduledInnings: Int = 7,
    val timeLimitSeconds: Int? = null,
    val startedAtMillis: Long? = null,
    val scheduledStartAtMillis: Long? = null,
    val extraInningRunner: Boolean = false,
    val mercyRules: List<MercyRule> = emptyList(),
    val startCount: StartCount = StartCount(),
    val events: List<MatchEvent> = emptyList(),
    val walkAdvance: WalkAdvance? = null,
    val eventsLoading: Boolean = false,
    val syncMode: LiveSyncMode = LiveSyncMode.CONNECTING,
    val remoteUpdateTick: Int = 0,
    /** 版本冲突后递增，让当前页强制重拉快照 */
    val conflictRefreshTick: Int = 0,
    /** 本地判定无权限时展示的态 */
    val entryDenied: Boolean = false,
    /** 赛后总结模式 */
    val summaryMode: Boolean = false,
    val isCaptain: Boolean = false,
    val matchVersion: Long = 0,
    /**
     * 插入上场确认卡反馈。
     */
    val insertFeedback: InsertBatterFeedback? = null,
    /**
     * 自增计数：递增以关闭已打开的插入卡。
     */
    val insertCloseTick: Int = 0,
    /** 允许邀请临时选手。 */
    val allowTempPlayers: Boolean = false,
    val matchKind: String = "OFFICIAL",
    /** 用户忽略/确认后的比分修正提示缓存键。 */
    val dismissedScoreAdjustKey: String? = null,
    /** 本端最近一次发出写操作的时刻（墙钟毫秒）；0 表示尚未写过。 */
    val lastLocalWriteAt: Long = 0,
) {
    // Computed from matchKind on every read and declared outside the constructor, so it is
    // excluded from equals, copy and componentN.
    val isTraining: Boolean get() = MatchKinds.isTraining(matchKind)
}
