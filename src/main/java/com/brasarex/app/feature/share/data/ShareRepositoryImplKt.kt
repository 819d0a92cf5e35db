/*
 * Converts share-link, public-view, player-stat, event and board-row DTOs into domain models,
 * replacing absent strings with empty text or a dash and absent numbers with zero. The public-view
 * converter handles the nested data: it reads match details through the optional result, then
 * hands players, events and board rows to the smaller converters.
 */
package com.brasarex.app.feature.share.data

import com.brasarex.app.feature.share.data.dto.PublicBoardRowDto
import com.brasarex.app.feature.share.data.dto.PublicPlayerStatDto
import com.brasarex.app.feature.share.data.dto.PublicShareEventDto
import com.brasarex.app.feature.share.data.dto.PublicShareViewDto
import com.brasarex.app.feature.share.data.dto.ShareLinkCreatedDto
import com.brasarex.app.feature.share.domain.model.PublicBoardRow
import com.brasarex.app.feature.share.domain.model.PublicLineScore
import com.brasarex.app.feature.share.domain.model.PublicPlayerStat
import com.brasarex.app.feature.share.domain.model.PublicShareEvent
import com.brasarex.app.feature.share.domain.model.PublicShareView
import com.brasarex.app.feature.share.domain.model.ShareLinkCreated

/** Maps share DTOs into domain models, filling defaults for missing fields. */

internal fun ShareLinkCreatedDto.toDomain(): ShareLinkCreated {
    val dto = this
    // A null token becomes an empty string, so both the model and the fallback URL below always
    // get a non-null value.
    val token = dto.token ?: ""
    // A missing or blank URL falls back to the public share path built from the token.
    val shareUrl = dto.shareUrl?.takeIf { it.isNotBlank() }
        ?: ("https://www.share-host.example/api/v1/".trimEnd('/') + "/public/share/$token")
    // Ids pass through unchanged, so a null link, team or match id stays null in the model.
    return ShareLinkCreated(
        linkId = dto.linkId,
        token = token,
        linkType = dto.linkType ?: "",
        teamId = dto.teamId,
        matchId = dto.matchId,
        shareUrl = shareUrl,
    )
}

internal fun PublicShareViewDto.toDomain(): PublicShareView {
    val dto = this
    // The result and its match may both be absent, and every nested read is a safe call, so names,
    // venue and rule fields become null while the scores become 0.
    val result = dto.result

    // Absent lists become empty lists, and events flagged undone are dropped before mapping, so
    // six events with two undone yield four.
    return PublicShareView(
        linkType = dto.linkType ?: "",
        teamId = dto.teamId ?: 0L,
        teamName = dto.teamName ?: "",
        matchId = dto.matchId,
        homeName = result?.match?.homeName,
        awayName = result?.match?.awayName,
        homeScore = result?.match?.homeScore ?: 0,
        awayScore = result?.match?.awayScore ?: 0,
        venueName = result?.match?.venueName,
        ruleCode = result?.match?.ruleCode,
        limitType = result?.match?.limitType,
        scheduledInnings = result?.match?.scheduledInnings,
        lineScores = (result?.lineScores ?: emptyList()).map { ls ->
            PublicLineScore(
                inning = ls.inning,
                homeRuns = ls.homeRuns,
                awayRuns = ls.awayRuns,
            )
        },
        players = (result?.players ?: emptyList()).map { it.toDomain() },
        events = (dto.events ?: emptyList())
            .filter { !it.undone }
            .map { it.toDomain() },
        boardRows = (dto.board?.items ?: emptyList()).map { it.toDomain() },
    )
}

/**
 * The display name prefers the snapshot, then the plain name, then a dash: a null snapshot with a
 * name set gives that name.
 */
private fun PublicPlayerStatDto.toDomain(): PublicPlayerStat {
    val dto = this
    return PublicPlayerStat(
        sideCode = dto.sideCode ?: "",
        name = dto.nameSnapshot ?: dto.name ?: "—",
        avatarUrl = dto.avatarUrl,
        h = dto.h,
        rbi = dto.rbi,
        hr = dto.hr,
    )
}

/**
 * A missing half is treated as the top of the inning.
 */
private fun PublicShareEventDto.toDomain(): PublicShareEvent {
    val dto = this
    return PublicShareEvent(
        eventNo = dto.eventNo,
        inning = dto.inning,
        half = dto.half ?: "TOP",
        batterName = dto.batterName ?: "—",
        batterAvatarUrl = dto.batterAvatarUrl,
        displayLabel = dto.displayLabel ?: "",
        undone = dto.undone,
    )
}

/**
 * Counting stats copy through unchanged; only the name gets a dash fallback.
 */
private fun PublicBoardRowDto.toDomain(): PublicBoardRow {
    val dto = this
    return PublicBoardRow(
        userId = dto.userId,
        name = dto.name ?: "—",
        jerseyNumber = dto.jerseyNumber,
        g = dto.g, ab = dto.ab, h = dto.h, rbi = dto.rbi, hr = dto.hr,
    )
}
