/*
 * Decides whether a version pushed by the live stream should replace what this device shows.
 */
package com.brasarex.app.feature.match.presentation

object LiveSyncCoordinator {
    /**
     * How long after sending its own write this device waits for that write's answer instead of
     * fetching a newer remote version: the push for its own write usually arrives first.
     */
    const val LOCAL_WRITE_GRACE_MS = 1_500L

    /**
     * True when the remote version is newer than the local one and no own write is within its
     * grace window. A device that never wrote (lastLocalWriteAtWallClockMs 0) always takes a newer
     * remote version.
     */
    fun shouldOverrideLocalWriteForRemote(
        localVersion: Long,
        remoteVersion: Long,
        lastLocalWriteAtWallClockMs: Long,
        nowWallClockMs: Long,
    ): Boolean =
        remoteVersion > localVersion &&
            nowWallClockMs - lastLocalWriteAtWallClockMs >= LOCAL_WRITE_GRACE_MS
}
