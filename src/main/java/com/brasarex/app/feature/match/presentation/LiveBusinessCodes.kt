/*
 * Business codes of the live stream that the live screen treats on their own. The others it reads
 * (30001 not live, 30003 state conflict, 30004 finished, 30013 no right, 30014 access revoked) are
 * handled where they arrive.
 */
package com.brasarex.app.feature.match.presentation

object LiveBusinessCodes {
    /** The stream refuses this app version (sent with X-App-Version): the session ends for good. */
    const val INCOMPATIBLE = 30012
}
