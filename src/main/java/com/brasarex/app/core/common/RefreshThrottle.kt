/*
 * Keeps a screen from reloading on every resume: a refresh is due when forced, when none has been
 * marked yet, or when the interval has passed since the last markRefreshed.
 */
package com.brasarex.app.core.common

import android.os.SystemClock

class RefreshThrottle(private val intervalMs: Long = 5_000L) {
    @Volatile private var lastRefreshAt = 0L
    @Volatile private var refreshed = false

    fun shouldRefresh(force: Boolean = false): Boolean =
        force || !refreshed || SystemClock.elapsedRealtime() - lastRefreshAt >= intervalMs

    fun markRefreshed() {
        lastRefreshAt = SystemClock.elapsedRealtime()
        refreshed = true
    }
}
