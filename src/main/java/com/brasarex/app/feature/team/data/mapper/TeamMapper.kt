package com.brasarex.app.feature.team.data.mapper

import com.brasarex.app.feature.team.data.dto.BattingBoardDto
import com.brasarex.app.feature.team.data.dto.BattingBoardRowDto
import com.brasarex.app.feature.team.data.dto.JoinApplicationDto
import com.brasarex.app.feature.team.data.dto.MembershipBriefDto
import com.brasarex.app.feature.team.data.dto.MembershipDto
import com.brasarex.app.feature.team.data.dto.MineItemDto
import com.brasarex.app.feature.team.data.dto.MyBattingRatesDto
import com.brasarex.app.feature.team.data.dto.MyBattingTotalsDto
import com.brasarex.app.feature.team.data.dto.MyCareerDto
import com.brasarex.app.feature.team.data.dto.MyCareerTeamDto
import com.brasarex.app.feature.team.data.dto.MyLastMatchDto
import com.brasarex.app.feature.team.data.dto.MyMatchBoxDto
import com.brasarex.app.feature.team.data.dto.MyTeamStatsDto
import com.brasarex.app.feature.team.data.dto.PitchingBoardDto
import com.brasarex.app.feature.team.data.dto.PitchingBoardRowDto
import com.brasarex.app.feature.team.data.dto.TeamDetailDto
import com.brasarex.app.feature.team.data.dto.TeamLineupTemplateDetailDto
import com.brasarex.app.feature.team.data.dto.TeamLineupTemplateDto
import com.brasarex.app.feature.team.data.dto.TeamLineupTemplateSlotDto
import com.brasarex.app.feature.team.data.dto.TeamSummaryDto
import com.brasarex.app.feature.team.data.dto.TempPlayerCandidateDto
import com.brasarex.app.feature.team.domain.model.BattingBoard
import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import com.brasarex.app.feature.team.domain.model.JoinApplication
import com.brasarex.app.feature.team.domain.model.MembershipBrief
import com.brasarex.app.feature.team.domain.model.MyBattingRates
import com.brasarex.app.feature.team.domain.model.MyBattingTotals
import com.brasarex.app.feature.team.domain.model.MyCareer
import com.brasarex.app.feature.team.domain.model.MyCareerTeam
import com.brasarex.app.feature.team.domain.model.MyLastMatch
import com.brasarex.app.feature.team.domain.model.MyMatchBox
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import com.brasarex.app.feature.team.domain.model.MyTeamStats
import com.brasarex.app.feature.team.domain.model.PitchingBoard
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow
import com.brasarex.app.feature.team.domain.model.TeamDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateSlot
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TeamSummary
import com.brasarex.app.feature.team.domain.model.TempPlayerCandidate

/**
 * Null member, available and injured counts become 0, so a team without reported counts shows
 * zeros. Ids, name, status and logo fields pass through as given.
 */
fun TeamSummaryDto.toDomain() = TeamSummary(
  teamId = teamId,
  teamCode = teamCode,
  name = name,
  status = status,
  memberCount = memberCount ?: 0,
  availableCount = availableCount ?: 0,
  injuredCount = injuredCount ?: 0,
  logoAssetId = logoAssetId,
  logoUrl = logoUrl,
)

/**
 * A null role list becomes empty so callers can iterate roles without a null check.
 */
fun MembershipBriefDto.toDomain() = MembershipBrief(
  membershipId = membershipId,
  rosterName = rosterName,
  jerseyNumber = jerseyNumber,
  availabilityStatus = availabilityStatus,
  roles = roles ?: emptyList(),
  hasMatches = hasMatches,
)

/**
 * Counts, version and pending-application count default to 0, and role and capability lists
 * default to empty. `myMembership` stays null when absent; otherwise the brief membership mapper
 * converts it.
 */
fun TeamDetailDto.toDomain() = TeamDetail(
  teamId = teamId,
  teamCode = teamCode,
  name = name,
  status = status,
  memberCount = memberCount ?: 0,
  availableCount = availableCount ?: 0,
  injuredCount = injuredCount ?: 0,
  version = version ?: 0,
  myRoles = myRoles ?: emptyList(),
  capabilities = capabilities ?: emptyList(),
  myMembership = myMembership?.toDomain(),
  joinCode = joinCode,
  pendingApplicationCount = pendingApplicationCount ?: 0,
  logoAssetId = logoAssetId,
  logoUrl = logoUrl,
)

fun MineItemDto.toDomain() = MyTeamItem(
  team = team.toDomain(),
  myRoles = myRoles ?: emptyList(),
  capabilities = capabilities ?: emptyList(),
  myMembership = myMembership?.toDomain(),
)

/**
 * Only `roles` and `version` get defaults. `claimed`, `boundDisplayName` and the other fields are
 * copied as received.
 */
fun MembershipDto.toDomain() = TeamMember(
  membershipId = membershipId,
  userId = userId,
  rosterName = rosterName,
  jerseyNumber = jerseyNumber,
  membershipStatus = status,
  availabilityStatus = availabilityStatus,
  roles = roles ?: emptyList(),
  avatarUrl = avatarUrl,
  claimed = claimed,
  boundDisplayName = boundDisplayName,
  hasMatches = hasMatches,
  version = version ?: 0,
)

/**
 * `takeIf { isNotBlank }` turns an empty or whitespace kind into null before the elvis, so null,
 * "" and " " all end as "OFFICIAL". Rows keep the order of `items`.
 */
fun BattingBoardDto.toDomain() = BattingBoard(
  teamId = teamId,
  teamName = teamName ?: "",
  kind = kind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
  items = items.map { it.toDomain() },
)

/**
 * Copies each counting stat one-to-one, with no defaults and no derived rates.
 */
fun BattingBoardRowDto.toDomain() = BattingBoardRow(
  userId = userId,
  name = name,
  jerseyNumber = jerseyNumber,
  g = g,
  ab = ab,
  h = h,
  r = r,
  rbi = rbi,
  hr = hr,
  so = so,
  bb = bb,
)

/**
 * Same kind and team-name fallback as the batting board, with each row mapped in order.
 */
fun PitchingBoardDto.toDomain() = PitchingBoard(
  teamId = teamId,
  teamName = teamName ?: "",
  kind = kind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
  items = items.map { it.toDomain() },
)

/**
 * Copies every pitching count as received. Nothing such as innings or strike percentage is derived
 * here.
 */
fun PitchingBoardRowDto.toDomain() = PitchingBoardRow(
  userId = userId,
  name = name,
  jerseyNumber = jerseyNumber,
  g = g,
  outs = outs,
  h = h,
  so = so,
  bb = bb,
  r = r,
  bf = bf,
  pitches = pitches,
  strikes = strikes,
  balls = balls,
)

/**
 * `avatarUrl` goes the other way from `kind`: a blank URL becomes null, so consumers only need a
 * null check. `batting` stays null when `batting` is absent, but `rates` is always non-null because
 * a missing rates object falls back to a default-constructed `MyBattingRates`.
 */
fun MyTeamStatsDto.toDomain() = MyTeamStats(
  teamId = teamId,
  teamName = teamName ?: "",
  kind = kind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
  empty = empty,
  name = name ?: "",
  jerseyNumber = jerseyNumber,
  avatarUrl = avatarUrl?.takeIf { it.isNotBlank() },
  games = games,
  batting = batting?.toDomain(),
  rates = rates?.toDomain() ?: MyBattingRates(),
  updatedAt = updatedAt,
  lastMatch = lastMatch?.toDomain(),
)

/**
 * Straight field copy of the season batting totals.
 */
fun MyBattingTotalsDto.toDomain() = MyBattingTotals(
  g = g,
  ab = ab,
  h = h,
  doubles = doubles,
  triples = triples,
  hr = hr,
  r = r,
  rbi = rbi,
  bb = bb,
  so = so,
  hbp = hbp,
  sf = sf,
  sac = sac,
  sb = sb,
)

/**
 * Each rate falls back to ".---" on its own. For example, an avg of ".312" with a null obp keeps
 * ".312" and shows ".---" for obp.
 */
fun MyBattingRatesDto.toDomain() = MyBattingRates(
  avg = avg ?: ".---",
  obp = obp ?: ".---",
  slg = slg ?: ".---",
  ops = ops ?: ".---",
)

/**
 * A blank `matchKind` becomes "OFFICIAL", and `myBox` is mapped only when present.
 */
fun MyLastMatchDto.toDomain() = MyLastMatch(
  matchId = matchId,
  matchKind = matchKind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
  endedAt = endedAt,
  startedAt = startedAt,
  venueName = venueName,
  homeName = homeName,
  awayName = awayName,
  homeScore = homeScore,
  awayScore = awayScore,
  myBox = myBox?.toDomain(),
)

/**
 * Applies the same blank-to-"OFFICIAL" rule to `matchKind`. The snapshot name and jersey are
 * copied unchanged.
 */
fun TempPlayerCandidateDto.toDomain() = TempPlayerCandidate(
  matchPlayerId = matchPlayerId,
  matchId = matchId,
  matchKind = matchKind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
  matchStatus = matchStatus,
  sideCode = sideCode,
  nameSnapshot = nameSnapshot,
  jerseyNumberSnapshot = jerseyNumberSnapshot,
  homeName = homeName,
  awayName = awayName,
)

/**
 * Only `avg` gets a fallback, the same ".---" used for rates. The counts are copied.
 */
fun MyMatchBoxDto.toDomain() = MyMatchBox(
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
  avg = avg ?: ".---",
)

fun MyCareerDto.toDomain() = MyCareer(
  kind = kind?.takeIf { it.isNotBlank() } ?: "OFFICIAL",
  games = games,
  teams = teams.map { it.toDomain() },
)

/**
 * A null team name or team status becomes an empty string. The membership status and stats are
 * copied as received.
 */
fun MyCareerTeamDto.toDomain() = MyCareerTeam(
  teamId = teamId,
  teamName = teamName ?: "",
  teamStatus = teamStatus ?: "",
  membershipStatus = membershipStatus,
  games = games,
  h = h,
  rbi = rbi,
  hr = hr,
)

/**
 * Returns null instead of throwing when the id is missing, so list callers can filter such
 * templates out.
 */
fun TeamLineupTemplateDto.toDomain(): TeamLineupTemplate? {
  val templateId = id ?: return null
  return TeamLineupTemplate(
    id = templateId,
    name = name ?: "",
    ruleCode = ruleCode ?: "",
    dhEnabled = dhEnabled ?: false,
    version = version ?: 0,
  )
}

/**
 * Like the summary mapper, this yields null without an id.
 */
fun TeamLineupTemplateDetailDto.toDomain(): TeamLineupTemplateDetail? {
  val templateId = id ?: return null
  return TeamLineupTemplateDetail(
    id = templateId,
    name = name ?: "",
    version = version ?: 0,
    ruleCode = ruleCode ?: "",
    dhEnabled = dhEnabled ?: false,
    slots = slots.orEmpty().mapNotNull { it.toDomain() },
  )
}

/**
 * A slot without a membership id maps to null. `battingOrder` is copied, and the position, name
 * and jersey default to empty strings.
 */
fun TeamLineupTemplateSlotDto.toDomain(): TeamLineupTemplateSlot? {
  val stableMembershipId = membershipId ?: return null
  return TeamLineupTemplateSlot(
    membershipId = stableMembershipId,
    battingOrder = battingOrder,
    fieldingPosition = fieldingPosition ?: "",
    displayName = displayName ?: "",
    jerseyNumber = jerseyNumber ?: "",
  )
}

/**
 * Straight field copy of a join application, with no defaults.
 */
fun JoinApplicationDto.toDomain() = JoinApplication(
  applicationId = applicationId,
  teamId = teamId,
  applicantUserId = applicantUserId,
  applicantDisplayName = applicantDisplayName,
  applicantAvatarUrl = applicantAvatarUrl,
  preferredJerseyNumber = preferredJerseyNumber,
  message = message,
  status = status,
)
