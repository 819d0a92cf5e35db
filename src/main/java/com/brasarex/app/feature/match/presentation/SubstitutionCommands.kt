/*
 * Builds the SUBSTITUTION requests the live screen sends.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.SubstitutionRequest

/** Puts the player into the batting order at [battingOrder] (kind INSERT). */
internal fun toInsertBatter(matchPlayerId: Long, battingOrder: Int): SubstitutionRequest =
    SubstitutionRequest(kind = "INSERT", inMatchPlayerId = matchPlayerId, battingOrder = battingOrder)

/** What a substitution sheet hands on: the request it built. */
internal typealias AtBatAction = SubstitutionRequest

/**
 * [inId] bats for [outId] (kind PH). [role] and [women] are what the sheet chose beside the
 * player; the request has no field for either.
 */
@Suppress("UNUSED_PARAMETER")
internal fun toPinchHit(outId: Long, inId: Long, role: String, women: Boolean?): SubstitutionRequest =
    SubstitutionRequest(kind = "PH", inMatchPlayerId = inId, outMatchPlayerId = outId)

/** [inId] runs for the runner [outId] (kind PR). */
internal fun toPinchRun(outId: Long, inId: Long): SubstitutionRequest =
    SubstitutionRequest(kind = "PR", inMatchPlayerId = inId, outMatchPlayerId = outId)

/** [runnerId] runs for [pitcherId], who is on base and stays in the game (kind CR). */
internal fun toCourtesyRun(pitcherId: Long, runnerId: Long): SubstitutionRequest =
    SubstitutionRequest(kind = "CR", inMatchPlayerId = runnerId, outMatchPlayerId = pitcherId)

/** Skips the batting order [battingOrder] of [matchPlayerId] (kind SKIP; null: the current one). */
internal fun toSkipBatter(matchPlayerId: Long?, battingOrder: Int?): SubstitutionRequest =
    SubstitutionRequest(kind = "SKIP", outMatchPlayerId = matchPlayerId, battingOrder = battingOrder)

/**
 * [incomingMatchPlayerId] takes [position] from [targetMatchPlayerId] (kind DEFENSE); a training
 * badge sends the player in for defense only.
 */
internal fun toDefenseSub(
    targetMatchPlayerId: Long,
    incomingMatchPlayerId: Long,
    position: String,
    tempFieldOpenBadge: Boolean?,
): SubstitutionRequest = SubstitutionRequest(
    kind = "DEFENSE",
    inMatchPlayerId = incomingMatchPlayerId,
    outMatchPlayerId = targetMatchPlayerId,
    position = position,
    defenseOnly = tempFieldOpenBadge,
)
