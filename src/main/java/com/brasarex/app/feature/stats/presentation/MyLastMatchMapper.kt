/*
 * Turns a finished match result and an optional personal batting line into the team-side
 * last-match model that the my-match screen shows.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.team.domain.model.MyLastMatch
import com.brasarex.app.feature.team.domain.model.MyMatchBox

/**
 * Copies the match fields one to one. When myBox is null, the model's myBox stays null instead
 * of holding an empty box.
 */
internal fun MatchResult.toMyLastMatch(myBox: PlayerBattingStat?): MyLastMatch {
    val m = match
    return MyLastMatch(
        matchId = m.matchId,
        matchKind = m.matchKind,
        endedAt = m.endedAt,
        startedAt = m.startedAt,
        venueName = m.venueName,
        homeName = m.homeName,
        awayName = m.awayName,
        homeScore = m.homeScore,
        awayScore = m.awayScore,
        myBox = myBox?.toMyMatchBox(),
    )
}

/**
 * Copies the batting line field for field, with avg passed through as given.
 */
private fun PlayerBattingStat.toMyMatchBox(): MyMatchBox {
    return MyMatchBox(
        name = name,
        jerseyNumber = jerseyNumber,
        battingOrder = battingOrder,
        ab = ab,
        h = h,
        r = r,
        rbi = rbi,
        so = so,
        bb = bb,
        hr = hr,
        sb = sb,
        avg = avg,
    )
}
