/*
 * Checks the match domain's pure rules against fixed inputs and expected outputs. These cover
 * base-running plans, the match clock's start anchor, the strike-zone geometry with its nine-cell
 * heat, the frame-by-frame ball tracker, mercy rules and scorer selection. Most calls hold no
 * state. MatchClockAnchors keeps the first start it accepts for each id, so its test clears every
 * id it used. PitchBallTracker carries state from frame to frame, and acknowledgeEmit starts a
 * cooldown. In zone coordinates cell 0 is high and at the left, cell 8 is low and at the right,
 * and the HIGH outside pad sits at y = 1.
 */
package com.brasarex.app.feature.match

import com.brasarex.app.feature.match.domain.FcProPlanning
import com.brasarex.app.feature.match.domain.FcProPlanning.ACTION_ADVANCE
import com.brasarex.app.feature.match.domain.FcProPlanning.ACTION_HOLD
import com.brasarex.app.feature.match.domain.FcProPlanning.ACTION_OUT
import com.brasarex.app.feature.match.domain.FcProPlanning.BASE_FIRST
import com.brasarex.app.feature.match.domain.FcProPlanning.BASE_SECOND
import com.brasarex.app.feature.match.domain.FcProPlanning.BASE_THIRD
import com.brasarex.app.feature.match.domain.MatchClockAnchors
import com.brasarex.app.feature.match.domain.model.MatchPitchZoneEntry
import com.brasarex.app.feature.match.domain.model.MercyRule
import com.brasarex.app.feature.match.domain.usecase.NormPoint
import com.brasarex.app.feature.match.domain.usecase.PitchBallTracker
import com.brasarex.app.feature.match.domain.usecase.PitchZoneHeatSource
import com.brasarex.app.feature.match.domain.usecase.ZoneOutsidePad
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad
import com.brasarex.app.feature.match.domain.usecase.buildPitchZoneHeat
import com.brasarex.app.feature.match.domain.usecase.downsampleYPlane
import com.brasarex.app.feature.match.domain.usecase.estimateCrossingPoint
import com.brasarex.app.feature.match.domain.usecase.pitchZoneFromGridCell
import com.brasarex.app.feature.match.domain.usecase.pitchZoneFromTap
import com.brasarex.app.feature.match.domain.usecase.pitchZoneFromTrack
import com.brasarex.app.feature.match.domain.usecase.pitchZoneOutside
import com.brasarex.app.feature.match.domain.usecase.solidGray
import com.brasarex.app.feature.match.domain.usecase.stampBlob
import com.brasarex.app.feature.match.domain.usecase.zoneUvToCellIndex
import com.brasarex.app.feature.match.presentation.defaultMercyRulesForRule
import com.brasarex.app.feature.match.presentation.matchMercyHit
import com.brasarex.app.feature.match.presentation.sanitizeScorerSelection
import com.brasarex.app.feature.team.domain.model.TeamMember
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The match domain rules the live and result screens rest on. */
class MatchRulesTest {

    @Test
    fun fcProPlanningForcesTheRunnerOnFirstAndEndsTheInningAtTwoOuts() {
        val firstAndSecond = listOf(BASE_FIRST, BASE_SECOND)
        // With one out and runners on first and second, the runner on first defaults to ADVANCE
        // and may not HOLD, while the runner on second defaults to HOLD and may.
        assertEquals(mapOf(BASE_FIRST to ACTION_ADVANCE, BASE_SECOND to ACTION_HOLD), FcProPlanning.defaultActions(firstAndSecond, 1))
        assertFalse(FcProPlanning.isHoldAllowed(BASE_FIRST, 1, firstAndSecond))
        assertTrue(FcProPlanning.isHoldAllowed(BASE_SECOND, 1, firstAndSecond))

        val loaded = listOf(BASE_FIRST, BASE_SECOND, BASE_THIRD)
        // With two outs and the bases loaded no default plan is expected, and even the runner on
        // third may not hold.
        assertTrue(FcProPlanning.defaultActions(loaded, 2).isEmpty())
        assertFalse(FcProPlanning.isHoldAllowed(BASE_THIRD, 2, loaded))
        // When the inning-ending out is made at third, the two runners behind it are planned to
        // advance.
        assertEquals(
            mapOf(BASE_FIRST to ACTION_ADVANCE, BASE_SECOND to ACTION_ADVANCE, BASE_THIRD to ACTION_OUT),
            FcProPlanning.twoOutEndingActions(loaded, BASE_THIRD),
        )
        // An out at first instead leaves second and third holding.
        assertEquals(
            mapOf(BASE_FIRST to ACTION_OUT, BASE_SECOND to ACTION_HOLD, BASE_THIRD to ACTION_HOLD),
            FcProPlanning.twoOutEndingActions(loaded, BASE_FIRST),
        )
        // Naming a base with no runner on it as the out gives null rather than a plan.
        assertNull(FcProPlanning.twoOutEndingActions(listOf(BASE_FIRST), BASE_THIRD))
    }

    @Test
    fun matchClockTakesAPlausibleServerStartAndKeepsTheFirstAnchor() {
        val now = 1_700_000_000_000L
        val hour = 3_600_000L
        // A start one hour before now, under a limit of 7200, is accepted and becomes the anchor
        // for id 9101.
        assertEquals(now - hour, MatchClockAnchors.resolveStartedAtMs(9101, now - hour, now, 7200))
        // A second, older start for the same id is ignored, and the first anchor of now minus one
        // hour comes back.
        assertEquals(now - hour, MatchClockAnchors.resolveStartedAtMs(9101, now - 2 * hour, now, 7200))
        // Ten minutes ahead of the device clock, or older than the limit allows: the device's now.
        assertEquals(now, MatchClockAnchors.resolveStartedAtMs(9102, now + 10 * 60_000L, now, 7200))
        assertEquals(now, MatchClockAnchors.resolveStartedAtMs(9103, now - 13 * hour, now, 7200))
        // With no limit the default eight hours plus six of slack apply.
        assertEquals(now - 13 * hour, MatchClockAnchors.resolveStartedAtMs(9104, now - 13 * hour, now))
        // Anchors stay in MatchClockAnchors after each call, so every id used here is cleared; get
        // then yields null.
        listOf(9101L, 9102L, 9103L, 9104L).forEach(MatchClockAnchors::clear)
        assertNull(MatchClockAnchors.get(9101))
    }

    @Test
    fun zoneGeometryAndHeatAgreeThatTheTopOfTheZoneIsHigh() {
        val quad = ZoneQuad.defaultRect()
        val highInside = pitchZoneFromTap(NormPoint(0.40f, 0.42f), quad)
        assertTrue(highInside.inZone)
        assertEquals("STRIKE", highInside.suggestion)
        // A tap near the top-left of the default rectangle falls in cell 0, the high inside cell.
        assertEquals(0, zoneUvToCellIndex(highInside.x, highInside.y))
        val lowInside = pitchZoneFromTap(NormPoint(0.60f, 0.70f), quad)
        // A tap lower and to the right falls in cell 8, the opposite corner.
        assertEquals(8, zoneUvToCellIndex(lowInside.x, lowInside.y))
        val wide = pitchZoneFromTap(NormPoint(0.90f, 0.50f), quad)
        assertFalse(wide.inZone)
        assertEquals("BALL", wide.suggestion)
        val corner = pitchZoneFromGridCell(0, 2)
        // Grid row 0, column 2 maps back to index 2, so indices run row by row, three to a row.
        assertEquals(2, zoneUvToCellIndex(corner.x, corner.y))
        assertEquals(1f, pitchZoneOutside(ZoneOutsidePad.HIGH).y)

        // A flight from the screen centre heading right to x 0.9 is expected to cross at x 0.68,
        // with y unchanged at 0.5.
        val exit = estimateCrossingPoint(NormPoint(0.5f, 0.5f), NormPoint(0.9f, 0.5f), quad)
        assertEquals(0.68f, exit.x, 1e-4f)
        assertEquals(0.5f, exit.y, 1e-4f)

        // Every entry built here carries the suggestion STRIKE, so only the position, the pitcher
        // and inZone vary.
        fun pitch(pitcher: Long, x: Float, y: Float, inZone: Boolean) =
            MatchPitchZoneEntry(1, "PITCH", pitcherMatchPlayerId = pitcher, x = x, y = y, inZone = inZone, suggestion = "STRIKE")
        val zones = listOf(
            pitch(610, highInside.x, highInside.y, true),
            pitch(610, 0.5f, 0.5f, true),
            pitch(610, 0.1f, 0.1f, false),
            pitch(611, 0.5f, 0.5f, true),
        )
        // Pitcher 610 has inside pitches in cells 0 and 4 and one outside pitch, so the heat comes
        // from real entries; the entry of pitcher 611 is not counted.
        val real = buildPitchZoneHeat(zones, 610, strikes = 10, balls = 5)
        assertEquals(PitchZoneHeatSource.REAL, real.source)
        assertEquals(listOf(1, 0, 0, 0, 1, 0, 0, 0, 0), real.cells)
        assertEquals(1, real.zoneOutCount)
        // Pitcher 612 has no entries, so the heat is synthetic. Its nine cells sum to 10, the
        // strike count, with the extra one in the centre cell; the 4 balls add nothing.
        val synth = buildPitchZoneHeat(zones, 612, strikes = 10, balls = 4)
        assertEquals(PitchZoneHeatSource.SYNTH, synth.source)
        assertEquals(listOf(1, 1, 1, 1, 2, 1, 1, 1, 1), synth.cells)
    }

    @Test
    fun ballTrackerFollowsAMovingBlobOnMadeFrames() {
        val w = 80
        val h = 60
        val field = solidGray(w, h, 40)
        val tracker = PitchBallTracker()
        // The first frame has no earlier frame to compare with, so nothing is reported.
        assertNull(tracker.onGrayFrame(field, w, h, 0, trackingEnabled = true))
        // A bright blob appearing at (20, 30) on its own gives no hit yet.
        assertNull(tracker.onGrayFrame(stampBlob(field, w, h, 20, 30, 2, 220), w, h, 33, trackingEnabled = true))
        // Once the blob moves to (30, 30), a hit is reported. Its point is 30/80 = 0.375 across
        // and 30/60 = 0.5 down, and its trail starts at the earlier 20/80 = 0.25.
        val hit = tracker.onGrayFrame(stampBlob(field, w, h, 30, 30, 2, 220), w, h, 66, trackingEnabled = true)
        assertNotNull(hit)
        assertEquals(0.375f, hit!!.screenPoint.x, 1e-4f)
        assertEquals(0.5f, hit.screenPoint.y, 1e-4f)
        assertEquals(0.25f, hit.trailFrom!!.x, 1e-4f)
        assertEquals(0.95f, hit.confidence, 1e-4f)
        // The tracked point lies inside the default zone, and the tracker's confidence of 0.95 is
        // carried into the zone entry.
        val zone = pitchZoneFromTrack(hit.screenPoint, ZoneQuad.defaultRect(), hit.confidence, hit.trailFrom)
        assertTrue(zone.inZone)
        assertEquals(0.95f, zone.confidence!!, 1e-4f)

        // After an emit the cooldown holds, and a change over the whole frame is no ball.
        tracker.acknowledgeEmit(66)
        assertNull(tracker.onGrayFrame(stampBlob(field, w, h, 40, 30, 2, 220), w, h, 99, trackingEnabled = true))
        // At 3000 ms the whole frame turns to grey 200. That change is not taken as a ball, and no
        // live blob is left afterwards.
        assertNull(tracker.onGrayFrame(solidGray(w, h, 200), w, h, 3_000, trackingEnabled = true))
        assertNull(tracker.liveBlobOrNull())

        // A row stride of 700 bytes over a 640-pixel width leaves 60 bytes of padding per row; the
        // only non-zero byte is at row 2, column 4.
        val plane = ByteArray(700 * 480).also { it[2 * 700 + 4] = 9 }
        val (small, sw, sh) = downsampleYPlane(plane, rowStride = 700, srcWidth = 640, srcHeight = 480)
        // Both sides are halved, and the byte from row 2, column 4 lands at row 1, column 2 of the
        // smaller plane with its value 9 intact.
        assertEquals(320 to 240, sw to sh)
        assertEquals(9.toByte(), small[1 * sw + 2])
    }

    @Test
    fun mercyAndScorerSelectionRules() {
        val slowpitch = defaultMercyRulesForRule("SLOWPITCH")
        // Under the slowpitch defaults, 17 to 3 in the bottom of the fifth (a 14-run gap) hits
        // MercyRule(5, 10).
        assertEquals(MercyRule(5, 10), matchMercyHit(slowpitch, 5, "BOTTOM", 17, 3))
        // A 16-run gap in the bottom of the fourth hits MercyRule(4, 15).
        assertEquals(MercyRule(4, 15), matchMercyHit(slowpitch, 4, "BOTTOM", 16, 0))
        // The same 16-run gap with the scores the other way round, at the TOP half, gives no hit.
        assertNull(matchMercyHit(slowpitch, 4, "TOP", 0, 16))
        // A tie never triggers.
        assertNull(matchMercyHit(slowpitch, 9, "TOP", 5, 5))
        // The baseball defaults give no hit even on a 30-run gap.
        assertNull(matchMercyHit(defaultMercyRulesForRule("BASEBALL"), 9, "TOP", 0, 30))

        val members = listOf(
            TeamMember(1, roles = listOf("CAPTAIN")),
            TeamMember(2, availabilityStatus = "SUSPENDED"),
            TeamMember(3),
            TeamMember(4),
        )
        // Of the picks 1, 2, 3 and 99 only 3 survives. Member 1 holds the CAPTAIN role, member 2
        // is SUSPENDED and 99 is no member. Member 4, the captain membership, was never picked.
        assertEquals(setOf(3L), sanitizeScorerSelection(setOf(1, 2, 3, 99), members, captainMembershipId = 4))
    }
}
