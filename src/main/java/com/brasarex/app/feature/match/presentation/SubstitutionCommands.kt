/*
 * Builds the SUBSTITUTION requests the live screen sends.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.SubstitutionRequest

/** Puts the player into the batting order at [battingOrder] (kind INSERT). */
internal fun toInsertBatter(matchPlayerId: Long, battingOrder: Int): SubstitutionRequest =
    SubstitutionRequest(kind = "INSERT", inMatchPlayerId = matchPlayerId, battingOrder = battingOrder)
