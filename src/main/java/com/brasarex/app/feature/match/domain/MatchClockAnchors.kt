/*
 * Keeps one start time per match id in a process-wide concurrent map, so a match clock stays
 * anchored across calls. resolveStartedAtMs prefers a stored value, then a plausible server time,
 * otherwise now, and stores whichever it picks. Only clear lets a new anchor replace the stored
 * one.
 */
package com.brasarex.app.feature.match.domain

import java.util.concurrent.ConcurrentHashMap

object MatchClockAnchors {
    private val startedAtMsByMatchId = ConcurrentHashMap<Long, Long>()

    fun markStarted(matchId: Long, atMs: Long = System.currentTimeMillis()): Long {
        // putIfAbsent keeps the first anchor, so later calls never move it; the stored anchor is returned.
        return startedAtMsByMatchId.putIfAbsent(matchId, atMs) ?: atMs
    }

    fun get(matchId: Long): Long? = startedAtMsByMatchId[matchId]

    fun clear(matchId: Long) {
        startedAtMsByMatchId.remove(matchId)
    }

    fun resolveStartedAtMs(
        matchId: Long,
        serverStartedAtMs: Long?,
        nowMs: Long = System.currentTimeMillis(),
        timeLimitSeconds: Int? = null,
    ): Long {
        get(matchId)?.let { return it }
        if (serverStartedAtMs != null && isPlausibleStartedAt(serverStartedAtMs, nowMs, timeLimitSeconds)) {
            return markStarted(matchId, serverStartedAtMs)
        }
        return markStarted(matchId, nowMs)
    }

    // Accepts a start time at most 5 minutes in the future and not older than the time limit plus slack.
    fun isPlausibleStartedAt(startedAtMs: Long, nowMs: Long, timeLimitSeconds: Int?): Boolean {
        val maxAgeSeconds = (timeLimitSeconds ?: 60 * 60 * 8).toLong().coerceIn(60L, 60L * 60 * 24)
        val ageMs = nowMs - startedAtMs
        // With the default eight-hour limit, the oldest accepted start is 14 hours ago. With a
        // 60-second limit, the 12-hour floor applies.
        return ageMs >= -5 * 60_000L && ageMs <= maxOf(12 * 60 * 60_000L, maxAgeSeconds * 1000L + 6 * 60 * 60_000L)
    }
}
