/*
 * Names each kind of share link as a string constant whose value equals its name.
 */
package com.brasarex.app.feature.share.domain.model

/** Share link types. */
object ShareLinkTypes {
    const val MATCH_REPLAY = "MATCH_REPLAY"
    const val MATCH_SHEET = "MATCH_SHEET"
    const val TEAM_BATTING_BOARD = "TEAM_BATTING_BOARD"
}
