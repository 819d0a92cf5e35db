/*
 * Declares the suspending data contract for the team feature: creating and managing teams,
 * members, join applications and scorers, reading batting, pitching and personal stat boards, and
 * keeping lineup templates. Every method is a suspend function, so callers must run them inside a
 * coroutine, and results come back as domain model types. Several changing calls, for teams,
 * members and templates, require a version value from the caller alongside the ids.
 */
package com.brasarex.app.feature.team.domain

import com.brasarex.app.feature.team.domain.model.BattingBoard
import com.brasarex.app.feature.team.domain.model.JoinApplication
import com.brasarex.app.feature.team.domain.model.MyCareer
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import com.brasarex.app.feature.team.domain.model.MyTeamStats
import com.brasarex.app.feature.team.domain.model.PitchingBoard
import com.brasarex.app.feature.team.domain.model.RosterDraftRow
import com.brasarex.app.feature.team.domain.model.TeamDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateList
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateSlot
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TeamSummary
import com.brasarex.app.feature.team.domain.model.TempPlayerCandidate

interface TeamRepository {
    suspend fun createTeam(name: String): TeamDetail
    suspend fun getMyTeams(): List<MyTeamItem>
    /**
     * Default values declared on this interface apply to calls made through it, and Kotlin does
     * not let implementations redeclare them, so skipCache is false unless a caller sets it.
     */
    suspend fun getTeamDetail(teamId: Long, skipCache: Boolean = false): TeamDetail
    /**
     * Both name and logoAssetId default to null, letting a caller pass only one of them in a call.
     */
    suspend fun updateTeam(teamId: Long, version: Long, name: String? = null, logoAssetId: String? = null): TeamDetail
    suspend fun dissolveTeam(teamId: Long, version: Long)
    suspend fun leaveTeam(teamId: Long)
    suspend fun transferCaptain(teamId: Long, toMembershipId: Long, version: Long): TeamDetail
    /**
     * The roster scope is a plain string that defaults to ACTIVE, and nothing in this signature
     * limits it to known values.
     */
    suspend fun getMembers(teamId: Long, rosterScope: String = "ACTIVE"): List<TeamMember>
    suspend fun searchUnclaimed(teamId: Long, query: String): List<TeamMember>
    suspend fun resolveJoinCode(code: String): TeamSummary
    suspend fun applyJoin(teamId: Long, code: String, preferredJerseyNumber: String?)
    suspend fun getPendingApplications(teamId: Long): List<JoinApplication>
    /**
     * The merge list defaults to empty, so an approval without merging needs only the jersey
     * number; claimApplication takes the same optional list.
     */
    suspend fun approveApplication(teamId: Long, applicationId: Long, jerseyNumber: String, mergeMatchPlayerIds: List<Long> = emptyList())
    suspend fun rejectApplication(teamId: Long, applicationId: Long)
    suspend fun batchCreateMembers(teamId: Long, rows: List<RosterDraftRow>): List<TeamMember>
    /**
     * Every field to change is nullable with a null default, so one call can update any subset of
     * jersey number, roster name, availability and status.
     */
    suspend fun updateMember(teamId: Long, membershipId: Long, version: Long, jerseyNumber: String? = null, rosterName: String? = null, availabilityStatus: String? = null, status: String? = null): TeamMember
    suspend fun removeMember(teamId: Long, membershipId: Long)
    suspend fun unclaimMember(teamId: Long, membershipId: Long)
    suspend fun claimApplication(teamId: Long, applicationId: Long, membershipId: Long, mergeMatchPlayerIds: List<Long> = emptyList())
    suspend fun searchTeams(query: String): List<TeamSummary>
    suspend fun getScorers(teamId: Long): List<TeamMember>
    suspend fun setScorers(teamId: Long, membershipIds: List<Long>): List<TeamMember>
    /**
     * The kind string defaults to OFFICIAL here and in the pitching, personal stats and career
     * calls below.
     */
    suspend fun getBattingBoard(teamId: Long, kind: String = "OFFICIAL"): BattingBoard
    suspend fun getPitchingBoard(teamId: Long, kind: String = "OFFICIAL"): PitchingBoard
    suspend fun getMyStats(teamId: Long, kind: String = "OFFICIAL"): MyTeamStats
    suspend fun getMyCareer(kind: String = "OFFICIAL"): MyCareer
    suspend fun resetJoinCode(teamId: Long): TeamDetail
    /**
     * The vice captain id is nullable, while admins are always given as a list, which may be
     * empty.
     */
    suspend fun setManagers(teamId: Long, viceCaptainMembershipId: Long?, adminMembershipIds: List<Long>)

    suspend fun listLineupTemplates(teamId: Long): TeamLineupTemplateList
    suspend fun getLineupTemplate(teamId: Long, templateId: Long): TeamLineupTemplateDetail
    /**
     * With the default empty slot list, the template is requested without any slots.
     */
    suspend fun createLineupTemplate(teamId: Long, name: String, ruleCode: String, dhEnabled: Boolean, slots: List<TeamLineupTemplateSlot> = emptyList()): TeamLineupTemplateDetail
    suspend fun updateLineupTemplate(teamId: Long, templateId: Long, version: Long, name: String, slots: List<TeamLineupTemplateSlot>): TeamLineupTemplateDetail
    suspend fun deleteLineupTemplate(teamId: Long, templateId: Long, version: Long)

    /**
     * Both filters are optional and default to null, so a caller may pass either, both or neither.
     */
    suspend fun searchTempPlayerCandidates(teamId: Long, sameName: String? = null, query: String? = null): List<TempPlayerCandidate>
}
