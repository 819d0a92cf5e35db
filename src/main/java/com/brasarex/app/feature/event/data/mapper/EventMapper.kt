/*
 * Converts raw event DTOs into domain models, turning missing text into empty strings, flags into
 * false, and counts or versions into 0. The board and confirm results reuse the single-item
 * converters for their nested events and lists, and they throw when a required field is absent.
 */
package com.brasarex.app.feature.event.data.mapper

import com.brasarex.app.feature.event.data.dto.BoardDataDto
import com.brasarex.app.feature.event.data.dto.ConfirmRosterDataDto
import com.brasarex.app.feature.event.data.dto.EventDetailDto
import com.brasarex.app.feature.event.data.dto.EventSummaryDto
import com.brasarex.app.feature.event.data.dto.SignupItemDto
import com.brasarex.app.feature.event.data.dto.SilentMemberItemDto
import com.brasarex.app.feature.event.domain.model.ConfirmRosterResult
import com.brasarex.app.feature.event.domain.model.EventBoard
import com.brasarex.app.feature.event.domain.model.EventDetail
import com.brasarex.app.feature.event.domain.model.EventSignup
import com.brasarex.app.feature.event.domain.model.EventSummary
import com.brasarex.app.feature.event.domain.model.SilentMember

fun EventSummaryDto.toDomain() = EventSummary(
    eventId = eventId,
    teamId = teamId,
    title = title.orEmpty(),
    eventType = eventType.orEmpty(),
    status = status.orEmpty(),
    startAt = startAt,
    deadline = deadline,
    venueName = venueName,
    opponentName = opponentName,
    allowLate = allowLate ?: false,
    goingCount = goingCount ?: 0,
    leaveCount = leaveCount ?: 0,
    matchId = matchId,
    deadlinePassed = deadlinePassed ?: false,
    mpSignupOpen = mpSignupOpen ?: false,
    version = version ?: 0,
)

fun EventDetailDto.toDomain() = EventDetail(
    eventId = eventId,
    teamId = teamId,
    title = title.orEmpty(),
    eventType = eventType.orEmpty(),
    status = status.orEmpty(),
    startAt = startAt,
    deadline = deadline,
    venueName = venueName,
    opponentName = opponentName,
    allowLate = allowLate ?: false,
    goingCount = goingCount ?: 0,
    leaveCount = leaveCount ?: 0,
    matchId = matchId,
    deadlinePassed = deadlinePassed ?: false,
    mpSignupOpen = mpSignupOpen ?: false,
    version = version ?: 0,
    note = note,
    shareToken = shareToken,
    mpPath = mpPath,
)

/**
 * membershipId and contactPhoneLast4 stay nullable, so a signup with no membership still maps.
 */
fun SignupItemDto.toDomain() = EventSignup(
    signupId = signupId,
    source = source.orEmpty(),
    signupStatus = signupStatus.orEmpty(),
    eligibilityStatus = eligibilityStatus.orEmpty(),
    eligibilityReason = eligibilityReason,
    signupName = signupName.orEmpty(),
    jerseyNumber = jerseyNumber,
    membershipId = membershipId,
    contactPhoneLast4 = contactPhoneLast4,
    version = version ?: 0,
)

/**
 * userId and avatarUrl are dropped here, and a null rosterName becomes an empty string.
 */
fun SilentMemberItemDto.toDomain() = SilentMember(
    membershipId = membershipId,
    rosterName = rosterName.orEmpty(),
    jerseyNumber = jerseyNumber,
    availabilityStatus = availabilityStatus,
)

/**
 * A null event throws IllegalStateException with this message instead of producing a partial
 * board. Null lists become empty, so silent = null gives an empty silent list.
 */
fun BoardDataDto.toDomain() = EventBoard(
    event = checkNotNull(event) { "missing event on board" }.toDomain(),
    going = going.orEmpty().map { it.toDomain() },
    leave = leave.orEmpty().map { it.toDomain() },
    silent = silent.orEmpty().map { it.toDomain() },
    eligibleGoingCount = eligibleGoingCount ?: 0,
)

/**
 * Both fields are required. Event is checked first, so its message is the one thrown when both are
 * null.
 */
fun ConfirmRosterDataDto.toDomain() = ConfirmRosterResult(
    event = checkNotNull(event) { "missing event on confirm" }.toDomain(),
    matchId = checkNotNull(matchId) { "missing matchId on confirm" },
)
