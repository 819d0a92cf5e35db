package com.brasarex.app.feature.match.data.mapper

import com.brasarex.app.feature.match.data.dto.AwayCandidateDto
import com.brasarex.app.feature.match.data.dto.CreateMatchResponseDto
import com.brasarex.app.feature.match.data.dto.JerseyRemapDto
import com.brasarex.app.feature.match.data.dto.LineScoreDto
import com.brasarex.app.feature.match.data.dto.LineupPoolItemDto
import com.brasarex.app.feature.match.data.dto.LineupPoolResponseDto
import com.brasarex.app.feature.match.data.dto.LineupSlotDto
import com.brasarex.app.feature.match.data.dto.LineupTemplateDto
import com.brasarex.app.feature.match.data.dto.LineupTemplateSlotDto
import com.brasarex.app.feature.match.data.dto.LineupsResponseDto
import com.brasarex.app.feature.match.data.dto.LiveBasesDto
import com.brasarex.app.feature.match.data.dto.LiveDto
import com.brasarex.app.feature.match.data.dto.LiveSummaryDto
import com.brasarex.app.feature.match.data.dto.MatchDetailDto
import com.brasarex.app.feature.match.data.dto.MatchEventDto
import com.brasarex.app.feature.match.data.dto.MatchPlayerDto
import com.brasarex.app.feature.match.data.dto.MatchSideDto
import com.brasarex.app.feature.match.data.dto.MatchSummaryDto
import com.brasarex.app.feature.match.data.dto.PitchZoneEntryDto
import com.brasarex.app.feature.match.data.dto.PitcherStatDto
import com.brasarex.app.feature.match.data.dto.PlayerStatDto
import com.brasarex.app.feature.match.data.dto.ResultResponseDto
import com.brasarex.app.feature.match.data.dto.ScoreAdjustHintDto
import com.brasarex.app.feature.match.domain.model.AwayCandidate
import com.brasarex.app.feature.match.domain.model.CreateMatchResult
import com.brasarex.app.feature.match.domain.model.InningLineScore
import com.brasarex.app.feature.match.domain.model.JerseyRemap
import com.brasarex.app.feature.match.domain.model.LineupPool
import com.brasarex.app.feature.match.domain.model.LineupPoolItem
import com.brasarex.app.feature.match.domain.model.LineupSlot
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchPitchZoneEntry
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSide
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.match.domain.model.MercyRule
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import com.brasarex.app.feature.match.domain.model.StartCount
import com.brasarex.app.feature.match.domain.model.StealMoveInfo
import com.brasarex.app.feature.match.domain.model.SubstitutionInfo

/**
 * A blank or missing matchKind becomes "OFFICIAL", missing scores become 0 and matchVersion
 * becomes 0L; all other fields pass through unchanged.
 */
fun MatchSummaryDto.toDomain(): MatchSummary = MatchSummary(
    matchId = matchId, hostTeamId = hostTeamId, status = status,
    matchKind = matchKind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
    ruleCode = ruleCode,
    homeName = homeName, awayName = awayName,
    homeScore = homeScore ?: 0, awayScore = awayScore ?: 0,
    currentInning = currentInning, currentHalf = currentHalf,
    matchVersion = matchVersion ?: 0L, venueName = venueName,
    startedAt = startedAt, endedAt = endedAt,
    eventId = eventId,
    awaySideSource = awaySideSource,
    awayTeamId = awayTeamId,
    awayRosterConfirmed = awayRosterConfirmed,
    viewerRole = viewerRole,
)

fun MatchSideDto.toDomain(): MatchSide = MatchSide(
    sideCode = sideCode, sideSource = sideSource, teamId = teamId,
    nameSnapshot = nameSnapshot, logoUrl = logoUrl,
)

/**
 * Many defaults depend on ruleCode, compared ignoring case. With nothing sent, a SLOWPITCH match
 * gets 10 fielders, foul-out at two strikes, a 1-1 start count and two mercy rules. A SOFTBALL
 * match gets extraInningRunner true. Any other code, or none, gets 9 fielders, a 0-0 count and no
 * mercy rules. A value the server sends always wins over these defaults.
 */
fun MatchDetailDto.toDomain(): MatchDetail = MatchDetail(
    matchId = matchId, hostTeamId = hostTeamId, eventId = eventId,
    status = status,
    matchKind = matchKind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
    ruleCode = ruleCode,
    homeName = homeName, awayName = awayName,
    homeScore = homeScore ?: 0, awayScore = awayScore ?: 0,
    currentInning = currentInning, currentHalf = currentHalf,
    matchVersion = matchVersion ?: 0L, venueName = venueName,
    scheduledStartAt = scheduledStartAt, startedAt = startedAt, endedAt = endedAt,
    sides = sides.map { it.toDomain() },
    limitType = limitType, scheduledInnings = scheduledInnings,
    timeLimitSeconds = timeLimitSeconds,
    scoringMode = scoringMode,
    dhEnabled = dhEnabled ?: false,
    useExtraFielder = useExtraFielder ?: false,
    fielders = fielders ?: if (ruleCode.equals("SLOWPITCH", true)) 10 else 9,
    extraInningRunner = extraInningRunner ?: ruleCode.equals("SOFTBALL", true),
    mercy = mercy.orEmpty().mapNotNull { m ->
        val inn = m.innings ?: return@mapNotNull null
        // A mercy entry missing either innings or lead is skipped rather than defaulted, so no
        // rule gets a zero threshold. The ifEmpty fallback below also applies when every entry
        // sent was partial.
        val lead = m.lead ?: return@mapNotNull null
        MercyRule(innings = inn, lead = lead)
    }.ifEmpty {
        // Slowpitch falls back to its standard mercy rules when none are sent
        if (ruleCode.equals("SLOWPITCH", true)) listOf(
            MercyRule(innings = 4, lead = 15),
            MercyRule(innings = 5, lead = 10),
        ) else emptyList()
    },
    startCount = startCount?.let {
        // Sent counts are clamped to balls 0..3 and strikes 0..2, so balls 5 and strikes -1 become
        // a 3-0 count, and a missing value counts as 0. The rule-code default applies only when
        // startCount itself is absent.
        StartCount(
            balls = (it.balls ?: 0).coerceIn(0, 3),
            strikes = (it.strikes ?: 0).coerceIn(0, 2),
        )
    } ?: startCountForRuleCode(ruleCode),
    foulOutAtTwoStrikes = foulOutAtTwoStrikes ?: ruleCode.equals("SLOWPITCH", true),
    elapsedMs = elapsedMs,
    // Without an explicit flag, only a linked away team still needs its roster confirmed
    awayRosterConfirmed = awayRosterConfirmed
        ?: (sides.firstOrNull { it.sideCode == "AWAY" }?.sideSource != "LINKED_TEAM"),
    allowTempPlayers = allowTempPlayers ?: false,
)

/**
 * Slowpitch at-bats start at one ball and one strike. Every other rule code, including null,
 * starts at 0-0.
 */
private fun startCountForRuleCode(ruleCode: String?): StartCount =
    if (ruleCode.equals("SLOWPITCH", true)) StartCount(balls = 1, strikes = 1)
    else StartCount(balls = 0, strikes = 0)

/**
 * Nullable flags default to false, so a player sent without isStarter is not a starter and is
 * neither virtual nor a placeholder.
 */
fun MatchPlayerDto.toDomain(): MatchPlayer = MatchPlayer(
    matchPlayerId = matchPlayerId, sideCode = sideCode,
    isVirtual = isVirtual ?: false, isPlaceholder = isPlaceholder ?: false,
    membershipId = membershipId,
    nameSnapshot = nameSnapshot,
    jerseyNumberSnapshot = jerseyNumberSnapshot, avatarUrl = avatarUrl,
    isStarter = isStarter ?: false,
)

/**
 * An item needs at least one identity, either a membership id or a match-player id, or it maps to
 * null. The roster name and jersey number take priority, and the snapshot values are used only
 * when those are absent.
 */
fun LineupPoolItemDto.toDomain(): LineupPoolItem? {
    if (membershipId == null && matchPlayerId == null) return null
    return LineupPoolItem(
        membershipId = membershipId,
        userId = userId,
        matchPlayerId = matchPlayerId,
        rosterName = rosterName ?: nameSnapshot,
        jerseyNumber = jerseyNumber ?: jerseyNumberSnapshot,
        preferredFieldingPosition = preferredFieldingPosition,
        avatarUrl = avatarUrl,
    )
}

/**
 * A candidate needs a positive membershipId. A missing, zero or negative id drops it, so
 * membershipId = 0 returns null.
 */
fun AwayCandidateDto.toDomain(): AwayCandidate? {
    val mid = membershipId ?: return null
    if (mid <= 0) return null
    return AwayCandidate(
        signupId = signupId,
        membershipId = mid,
        userId = userId,
        matchPlayerId = matchPlayerId,
        signupNameSnapshot = signupNameSnapshot,
        rosterName = rosterName,
        jerseyNumber = jerseyNumber,
        eligibilityStatus = eligibilityStatus,
    )
}

/**
 * Every pool list drops items whose mapper returns null. Without an explicit flag, the home roster
 * counts as confirmed whenever the pool belongs to an event (eventId is non-null). The away roster
 * counts as confirmed unless the away side comes from a linked team.
 */
fun LineupPoolResponseDto.toDomain(): LineupPool = LineupPool(
    eventId = eventId,
    homeItems = items.mapNotNull { it.toDomain() },
    homeTeamPool = homeTeamPool.mapNotNull { it.toDomain() },
    homeRosterConfirmed = homeRosterConfirmed ?: (eventId != null),
    awaySideSource = awaySideSource,
    awayCandidates = awayCandidates.mapNotNull { it.toDomain() },
    awayTeamId = awayTeamId,
    awayRosterConfirmed = awayRosterConfirmed ?: (awaySideSource != "LINKED_TEAM"),
    awayTeamPool = awayTeamPool.mapNotNull { it.toDomain() },
)

/**
 * Copies the three base values unchanged.
 */
fun LiveBasesDto.toDomain(): LiveBases =
    LiveBases(first = first, second = second, third = third)

// Accepts numbers or numeric strings; anything unparseable yields null
private fun asLongOrNull(value: Any?): Long? = when (value) {
    // Numbers are truncated by toLong, so 3.9 becomes 3. Any other type is parsed from its
    // toString text.
    null -> null
    is Number -> value.toLong()
    is String -> value.toLongOrNull()
    else -> value.toString().toLongOrNull()
}

/**
 * Missing live fields fall back to a start-of-game state: inning 1, the TOP half, zero counts,
 * scores and pitches, and empty bases.
 */
fun LiveDto.toDomain(): LiveState = LiveState(
    stateVersion = stateVersion, matchId = matchId, status = status,
    homeScore = homeScore ?: 0, awayScore = awayScore ?: 0,
    currentInning = currentInning ?: 1, currentHalf = currentHalf ?: "TOP",
    balls = balls ?: 0, strikes = strikes ?: 0, outs = outs ?: 0,
    bases = bases?.toDomain() ?: LiveBases(),
    matchVersion = matchVersion ?: 0L,
    batterMatchPlayerId = batterMatchPlayerId,
    pitcherMatchPlayerId = pitcherMatchPlayerId,
    pitcherPitches = pitcherPitches ?: 0,
    offenseSide = offenseSide,
    defenseByPosition = buildMap {
        // defense is a map of maps whose inner maps are merged into one flat map, with each value
        // converted by asLongOrNull. For example, {"x": {"a": "42", "b": 7}} becomes {"a": 42,
        // "b": 7}. An unparseable value drops its key. When two inner maps share a key, the one
        // visited later wins.
        defense.orEmpty().values.forEach { inner ->
            inner.forEach { (k, v) ->
                asLongOrNull(v)?.let { put(k, it) }
            }
        }
    },
    canUndo = canUndo ?: false,
    lastUndoableEventNo = lastUndoableEventNo,
    lastUndoHint = lastUndoHint,
    scoreAdjustHint = scoreAdjustHint?.toDomain(),
    batterIsDh = batterIsDh ?: false,
    offenseDhEnabled = offenseDhEnabled ?: false,
    battingOrders = buildMap {
        // Batting-order keys arrive as strings. An entry is dropped if its key isn't an integer or
        // its value isn't a long, so {"1": 12, "x": 5, "2": "abc"} maps to {1: 12}.
        battingOrders.orEmpty().forEach { (k, v) ->
            k.toIntOrNull()?.let { ord -> asLongOrNull(v)?.let { put(ord, it) } }
        }
    },
    exitedMatchPlayerIds = exitedMatchPlayerIds.orEmpty().toSet(),
    skippedBattingOrders = skippedBattingOrders.orEmpty().toSet(),
    startedAt = startedAt,
    scheduledStartAt = scheduledStartAt,
    limitType = limitType,
    timeLimitSeconds = timeLimitSeconds,
)

/**
 * fromBase is trimmed and upper-cased, and a blank or missing fromBase makes the whole hint null.
 * label and kind become null when blank after trimming, and kind is also upper-cased.
 */
fun ScoreAdjustHintDto.toDomain(): ScoreAdjustHint? {
    val side = fromBase?.trim()?.uppercase().orEmpty()
    if (side.isEmpty()) return null
    return ScoreAdjustHint(
        fromBase = side,
        matchPlayerId = matchPlayerId,
        sourceEventNo = sourceEventNo,
        label = label?.trim()?.takeIf { it.isNotEmpty() },
        kind = kind?.trim()?.uppercase()?.takeIf { it.isNotEmpty() },
    )
}

/**
 * Builds a LiveState from a lighter summary, using fallbackMatchId when the summary has no matchId
 * and status "LIVE" when none is sent. Fields the summary does not carry are reset rather than
 * guessed: bases empty, batter, pitcher and offense side null, no defense assignments,
 * matchVersion 0L and canUndo false.
 */
fun LiveSummaryDto.toLiveState(fallbackMatchId: Long): LiveState = LiveState(
    stateVersion = stateVersion ?: 0L,
    matchId = matchId ?: fallbackMatchId,
    status = status ?: "LIVE",
    homeScore = homeScore ?: 0,
    awayScore = awayScore ?: 0,
    currentInning = currentInning ?: 1,
    currentHalf = currentHalf ?: "TOP",
    balls = balls ?: 0,
    strikes = strikes ?: 0,
    outs = outs ?: 0,
    bases = LiveBases(),
    matchVersion = 0L,
    batterMatchPlayerId = null,
    pitcherMatchPlayerId = null,
    offenseSide = null,
    defenseByPosition = emptyMap(),
    canUndo = false,
)

/**
 * displayLabel falls back to eventType when blank. Steal moves without a matchPlayerId are
 * dropped. A steal counts as successful unless success is explicitly false, so a null success is
 * treated as success. Optional strings are trimmed and blank becomes null, and a substitution kind
 * defaults to "DEFENSE".
 */
fun MatchEventDto.toDomain(): MatchEvent = MatchEvent(
    eventNo = eventNo, eventType = eventType, resultCode = resultCode,
    undone = undone ?: false,
    inning = inning ?: 1, half = half ?: "TOP",
    outs = outs ?: 0,
    homeScore = homeScore ?: 0,
    awayScore = awayScore ?: 0,
    batterMatchPlayerId = batterMatchPlayerId,
    batterName = batterName,
    batterAvatarUrl = batterAvatarUrl,
    batterOrder = batterOrder,
    pitcherMatchPlayerId = pitcherMatchPlayerId,
    pitcherName = pitcherName,
    pitcherJerseyNumber = pitcherJerseyNumber,
    displayLabel = displayLabel?.takeIf { it.isNotBlank() } ?: eventType,
    stealMoves = stealMoves.orEmpty().mapNotNull { m ->
        if (m.matchPlayerId == null) null
        else StealMoveInfo(
            matchPlayerId = m.matchPlayerId,
            success = m.success != false,
            toBase = m.toBase?.trim()?.takeIf { it.isNotEmpty() },
            fromBase = m.fromBase?.trim()?.takeIf { it.isNotEmpty() },
        )
    },
    substitution = substitution?.let { s ->
        SubstitutionInfo(
            kind = s.kind?.trim()?.takeIf { it.isNotEmpty() } ?: "DEFENSE",
            position = s.position?.trim()?.takeIf { it.isNotEmpty() },
            inMatchPlayerId = s.inMatchPlayerId,
            outMatchPlayerId = s.outMatchPlayerId,
            inJerseyNumber = s.inJerseyNumber?.trim()?.takeIf { it.isNotEmpty() },
            inName = s.inName?.trim()?.takeIf { it.isNotEmpty() },
        )
    },
    outKind = outKind?.trim()?.takeIf { it.isNotEmpty() },
    field = field?.trim()?.takeIf { it.isNotEmpty() },
)

/**
 * matchVersion comes from the response's own value first, then from the embedded match, then 0L.
 */
fun CreateMatchResponseDto.toDomain(): CreateMatchResult = CreateMatchResult(
    match = match.toDomain(),
    players = players.orEmpty().map { it.toDomain() },
    matchVersion = matchVersion ?: match.matchVersion ?: 0L,
)

/**
 * Both jersey strings are trimmed, and the remap is dropped if either is empty after trimming. For
 * example, from " 7 " to "  " returns null.
 */
fun JerseyRemapDto.toDomain(): JerseyRemap? {
    val fromTrim = fromJersey?.trim().orEmpty()
    val toTrim = toJersey?.trim().orEmpty()
    if (fromTrim.isEmpty() || toTrim.isEmpty()) return null
    return JerseyRemap(
        membershipId = membershipId,
        nameSnapshot = nameSnapshot,
        fromJersey = fromTrim,
        toJersey = toTrim,
    )
}

/**
 * Players are indexed by matchPlayerId for the slot lookup below. If two players share an id,
 * associateBy keeps the last one.
 */
fun LineupsResponseDto.toDomain(): Lineups {
    val playerById = players.orEmpty().associateBy { it.matchPlayerId }
    // Slots fill missing ids and display data from the matching player
    fun mapSlots(slots: List<LineupSlotDto>?): List<LineupSlot> =
        slots.orEmpty().map { s ->
            val p = s.matchPlayerId?.let { playerById[it] }
            // A slot without a matchPlayerId, or whose id matches no player, keeps null name,
            // jersey and avatar. A missing fieldingPosition becomes an empty string, which toDto
            // turns back into null.
            LineupSlot(
                battingOrder = s.battingOrder,
                fieldingPosition = s.fieldingPosition ?: "",
                membershipId = s.membershipId ?: p?.membershipId,
                matchPlayerId = s.matchPlayerId ?: p?.matchPlayerId,
                displayName = p?.nameSnapshot,
                jerseyNumber = p?.jerseyNumberSnapshot,
                avatarUrl = p?.avatarUrl,
            )
        }
    // A missing matchVersion becomes 0L, and remaps that fail the jersey check are dropped.
    return Lineups(
        matchVersion = matchVersion ?: 0L,
        homeSlots = mapSlots(home?.slots),
        awaySlots = mapSlots(away?.slots),
        homeBench = mapSlots(home?.bench),
        awayBench = mapSlots(away?.bench),
        players = players.orEmpty().map { it.toDomain() },
        jerseyRemapped = jerseyRemapped.mapNotNull { it.toDomain() },
    )
}

/**
 * A missing inning becomes 0 and missing run counts become 0.
 */
fun LineScoreDto.toDomain(): InningLineScore = InningLineScore(
    inning = inning ?: 0, homeRuns = homeRuns ?: 0, awayRuns = awayRuns ?: 0,
)

/**
 * Missing counters default to 0 and sideCode to an empty string, so each batting stat has a value
 * even when the server omits it.
 */
fun PlayerStatDto.toDomain(): PlayerBattingStat = PlayerBattingStat(
    matchPlayerId = matchPlayerId, sideCode = sideCode ?: "",
    name = nameSnapshot, jerseyNumber = jerseyNumberSnapshot,
    avatarUrl = avatarUrl,
    userId = userId, battingOrder = battingOrder,
    ab = ab ?: 0, h = h ?: 0, doubles = doubles ?: 0, triples = triples ?: 0,
    hr = hr ?: 0, r = r ?: 0, rbi = rbi ?: 0,
    so = so ?: 0, bb = bb ?: 0, ibb = ibb ?: 0, hbp = hbp ?: 0, sf = sf ?: 0, sb = sb ?: 0,
)

/**
 * Pitching counters follow the same rule: a missing count becomes 0 and a missing sideCode becomes
 * an empty string.
 */
fun PitcherStatDto.toDomain(): PlayerPitchingStat = PlayerPitchingStat(
    matchPlayerId = matchPlayerId, sideCode = sideCode ?: "",
    name = nameSnapshot, jerseyNumber = jerseyNumberSnapshot,
    userId = userId,
    pitches = pitches ?: 0, strikes = strikes ?: 0, balls = balls ?: 0,
    h = h ?: 0, so = so ?: 0, bb = bb ?: 0, ibb = ibb ?: 0, r = r ?: 0,
    bf = bf ?: 0, outs = outs ?: 0,
)

/**
 * An entry without a zone, or missing either coordinate, maps to null. The range check is
 * inclusive, so x = 1.0 is kept and x = 1.2 is dropped.
 */
fun PitchZoneEntryDto.toDomain(): MatchPitchZoneEntry? {
    val z = zone ?: return null
    val x = z.x ?: return null
    val y = z.y ?: return null
    // Coordinates outside the unit square are discarded
    if (x.toFloat() !in 0f..1f || y.toFloat() !in 0f..1f) return null
    // inZone is true only when it was sent as true. The suggestion is trimmed and upper-cased, and
    // a blank one becomes "UNKNOWN".
    return MatchPitchZoneEntry(
        eventNo = eventNo ?: 0L,
        eventType = eventType ?: "",
        resultCode = resultCode,
        pitchCode = pitchCode,
        pitcherMatchPlayerId = pitcherMatchPlayerId,
        batterMatchPlayerId = batterMatchPlayerId,
        x = x.toFloat(),
        y = y.toFloat(),
        inZone = z.inZone == true,
        suggestion = z.suggestion?.trim()?.uppercase().orEmpty().ifBlank { "UNKNOWN" },
    )
}

/**
 * Line scores are sorted by inning in ascending order, so an entry whose inning defaulted to 0
 * comes first. Pitch zones that fail validation are dropped.
 */
fun ResultResponseDto.toDomain(): MatchResult = MatchResult(
    match = match.toDomain(),
    lineScores = lineScores.orEmpty().map { it.toDomain() }.sortedBy { it.inning },
    playerStats = players.orEmpty().map { it.toDomain() },
    pitcherStats = pitchers.orEmpty().map { it.toDomain() },
    pitchZones = pitchZones.orEmpty().mapNotNull { it.toDomain() },
)

/**
 * A template without an id maps to null, and its slots without a membershipId are dropped. Other
 * missing fields become empty strings, 0L or false.
 */
fun LineupTemplateDto.toDomain(): com.brasarex.app.feature.match.domain.model.LineupTemplate? {
    val tplId = id ?: return null
    return com.brasarex.app.feature.match.domain.model.LineupTemplate(
        id = tplId,
        name = name ?: "",
        version = version ?: 0L,
        ruleCode = ruleCode ?: "",
        dhEnabled = dhEnabled ?: false,
        slots = slots.orEmpty().mapNotNull { it.toDomain() },
    )
}

/**
 * A slot requires a membershipId. A missing name, jersey or position becomes an empty string,
 * while battingOrder and skipCode pass through unchanged.
 */
fun LineupTemplateSlotDto.toDomain(): com.brasarex.app.feature.match.domain.model.LineupTemplateSlot? {
    val mid = membershipId ?: return null
    return com.brasarex.app.feature.match.domain.model.LineupTemplateSlot(
        membershipId = mid,
        battingOrder = battingOrder,
        fieldingPosition = fieldingPosition ?: "",
        displayName = displayName ?: "",
        jerseyNumber = jerseyNumber ?: "",
        skipCode = skipCode,
    )
}

/**
 * Only ids, batting order and position are sent, with no display data. A blank fieldingPosition is
 * sent as null, which reverses the empty-string default used when mapping lineups in.
 */
fun com.brasarex.app.feature.match.domain.model.LineupSlot.toDto(): LineupSlotDto =
    LineupSlotDto(
        battingOrder = battingOrder,
        fieldingPosition = fieldingPosition.takeIf { it.isNotBlank() },
        membershipId = membershipId,
        matchPlayerId = matchPlayerId,
    )
