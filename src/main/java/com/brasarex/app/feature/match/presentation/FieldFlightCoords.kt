/*
 * Builds the geometry for field animations. Runner moves for walks and hits use normalized 0..1
 * diamond coordinates, and ball flights use 0..100 field coordinates. buildWalkAdvance and
 * buildHitAdvance each return a WalkAdvance that holds the caller's token, the bases to light and
 * one path per runner. Hit runners get their paths from diamondPath, and basesOnPath decides which
 * bases they light. buildHitFlightPath samples a quadratic Bezier arc from HIT_SPECS, which
 * quadBezier evaluates, and buildDoublePlayFlightPath builds a polyline that pointAlongPolyline
 * walks leg by leg with easeInOut.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import kotlin.random.Random

// --- Walk advance ---

/**
 * Pure geometry for the walk/hit advance flights and the ball flight paths. Runner paths use
 * normalized 0..1 diamond coordinates; ball flights use 0..100 field coordinates.
 */

private const val WALK_HOME_X = 0.50f
private const val WALK_HOME_Y = 0.76f
/**
 * Each base is its DP_POINTS field point divided by 100: first base (65,59) becomes (0.65,0.59)
 * and home (50,76) becomes (0.50,0.76).
 */
private const val WALK_FIRST_X = 0.65f
private const val WALK_FIRST_Y = 0.59f
private const val WALK_SECOND_X = 0.50f
private const val WALK_SECOND_Y = 0.42f
private const val WALK_THIRD_X = 0.35f
private const val WALK_THIRD_Y = 0.59f

// Ordered diamond: home -> first -> second -> third.
private val DIAMOND = listOf(
    WALK_HOME_X to WALK_HOME_Y,
    WALK_FIRST_X to WALK_FIRST_Y,
    WALK_SECOND_X to WALK_SECOND_Y,
    WALK_THIRD_X to WALK_THIRD_Y
)


/**
 * The batter takes 1B. A runner only advances when forced by the runner behind him, so the
 * runner on third scores only if the bases are loaded.
 */
internal fun buildWalkAdvance(
    bases: LiveBases,
    batterId: Long?,
    players: Map<Long, MatchPlayer>,
    token: Int
): WalkAdvance? {
    // With no batter there is nothing to force, so the caller gets null instead of an empty move
    // list.
    if (batterId == null) return null

    // The capacity is four: the batter plus at most three runners.
    val runners = ArrayList<WalkRunnerMove>(4)
    // The batter always lands on first, so FIRST is lit from the start. Because the set is linked,
    // bases keep the order they were added.
    val occupied = linkedSetOf("FIRST") // 1B is reached by the batter

    // Batter: home -> 1B.
    runners += WalkRunnerMove(
        walkJersey(players, batterId),
        listOf(WALK_HOME_X to WALK_HOME_Y, WALK_FIRST_X to WALK_FIRST_Y)
    )

    val first = bases.first
    // Each nested check runs only when the base behind it is occupied, so any runner who is not
    // forced gets no move. For example, with runners only on second and third, just the batter
    // moves and occupied stays {FIRST}.
    if (first != null) {
        occupied += "SECOND"
        runners += WalkRunnerMove(walkJersey(players, first), listOf(WALK_FIRST_X to WALK_FIRST_Y, WALK_SECOND_X to WALK_SECOND_Y))
        val second = bases.second
        if (second != null) {
            occupied += "THIRD"
            runners += WalkRunnerMove(walkJersey(players, second), listOf(WALK_SECOND_X to WALK_SECOND_Y, WALK_THIRD_X to WALK_THIRD_Y))
            val third = bases.third
            // The runner on third is forced only when all three bases are loaded. His path ends at
            // home, and home is never added to occupied.
            if (third != null) {
                runners += WalkRunnerMove(
                    walkJersey(players, third),
                    listOf(WALK_THIRD_X to WALK_THIRD_Y, WALK_HOME_X to WALK_HOME_Y),
                    scores = true
                )
            }
        }
    }

    return WalkAdvance(token, occupied, runners)
}

// Jersey label for a runner dot, or a middle dot when the number is unknown or blank.
private fun walkJersey(players: Map<Long, MatchPlayer>, id: Long): String =
    players[id]?.jerseyNumberSnapshot?.takeIf { it.isNotBlank() } ?: "·"

// --- Hit advance ---
//
// Runner-to-base advances for single/double/triple and home-run hits, built from the bases
// before the play. Same normalized 0..1 space and WalkRunnerMove shape as buildWalkAdvance.
internal fun buildHitAdvance(
    resultCode: String,
    bases: LiveBases,
    batterId: Long?,
    players: Map<Long, MatchPlayer>,
    token: Int
): WalkAdvance? {
    if (batterId == null) return null

    // The code is uppercased, so lowercase codes also match. Any other result returns null, and
    // steps is the number of bases the batter advances.
    val steps = when (resultCode.uppercase()) {
        "SINGLE" -> 1
        "DOUBLE" -> 2
        "TRIPLE" -> 3
        "HOME_RUN" -> 4
        else -> return null
    }

    val runners = ArrayList<WalkRunnerMove>(4)
    val occupied = LinkedHashSet<String>()

    // addRunner builds the path, adds the bases the path touches to occupied and appends the move.
    // The order of the calls sets the order of the runners: batter first, then first, second and
    // third.
    fun addRunner(id: Long, startBase: Int, advance: Int, score: Boolean) {
        val path = diamondPath(startBase, advance)
        occupied.addAll(basesOnPath(path))
        runners += WalkRunnerMove(walkJersey(players, id), path, score)
    }

    // Batter: advance `steps` from home; a home run brings him back to the plate and scores.
    addRunner(batterId, startBase = 0, advance = steps, score = steps == 4)

    // Existing runners advance from their start base; score=true marks a runner reaching home.
    when (steps) {
        // Example: a runner on first with advance 3 visits indices 1,2,3,4. Index 4 wraps to home,
        // so the path is 1B, 2B, 3B, home. A triple also lights all three bases through the
        // batter's path.
        3, 4 -> { // triple / home run: everyone on base scores
            bases.first?.let { addRunner(it, 1, 3, score = true) }
            bases.second?.let { addRunner(it, 2, 2, score = true) }
            bases.third?.let { addRunner(it, 3, 1, score = true) }
        }
        // On a double the runner from first stops at third, while the runners from second and
        // third both reach home.
        2 -> { // double: 1B->3B, 2B->home (score), 3B->home (score)
            bases.first?.let { addRunner(it, 1, 2, score = false) }
            bases.second?.let { addRunner(it, 2, 2, score = true) }
            bases.third?.let { addRunner(it, 3, 1, score = true) }
        }
        else -> { // single: 1B->2B, 2B->3B, 3B->home (score)
            // On a single every runner moves up one base, and only the runner from third scores.
            bases.first?.let { addRunner(it, 1, 1, score = false) }
            bases.second?.let { addRunner(it, 2, 1, score = false) }
            bases.third?.let { addRunner(it, 3, 1, score = true) }
        }
    }

    return WalkAdvance(token, occupied, runners)
}

// Waypoints home(0) -> 1B(1) -> 2B(2) -> 3B(3) -> HOME(4), wrapping past third back to home.
private fun diamondPath(startBase: Int, advance: Int): List<Pair<Float, Float>> =
    (0..advance).map { i ->
        val idx = startBase + i
        // Index 4 is the only index that wraps, because no call has startBase plus advance above
        // 4, and it maps back to DIAMOND[0], home.
        DIAMOND[if (idx >= DIAMOND.size) 0 else idx]
    }

// Which bases a runner's path touches. Home is never included, so the plate is never lit.
private fun basesOnPath(points: List<Pair<Float, Float>>): Set<String> {
    val set = linkedSetOf<String>()
    points.forEach { (x, y) ->
        when {
            // Exact float equality holds because every path point comes from the same constants.
            // Home matches none of the cases, so it is never added.
            x == WALK_FIRST_X && y == WALK_FIRST_Y -> set += "FIRST"
            x == WALK_SECOND_X && y == WALK_SECOND_Y -> set += "SECOND"
            x == WALK_THIRD_X && y == WALK_THIRD_Y -> set += "THIRD"
        }
    }
    return set
}

// --- Hit flight path + motion math ---

/**
 * Result code to a flight kind, or null for plays that have no batted-ball flight.
 */
internal fun hitFlightKindFromResultCode(code: String): HitFlightKind? =
    when (code) {
        "SINGLE" -> HitFlightKind.Single
        "DOUBLE" -> HitFlightKind.Double
        "TRIPLE" -> HitFlightKind.Triple
        "HOME_RUN" -> HitFlightKind.HomeRun
        else -> null
    }

// Tunables per kind, in 0..100 field space (0,0 top-left).
private class HitZoneSpec(
    val landZones: List<Pair<ClosedFloatingPointRange<Float>, ClosedFloatingPointRange<Float>>>,
    val apexLift: ClosedFloatingPointRange<Float>,
    val durationMs: IntRange,
    val overWall: Boolean = false
)

private val HIT_HOME = FlightPoint(50f, 76f)

private val HIT_SPECS: Map<HitFlightKind, HitZoneSpec> = mapOf(
    // Single: lands in the infield ring.
    HitFlightKind.Single to HitZoneSpec(
        landZones = listOf((40f..64f) to (40f..55f)),
        apexLift = 7f..14f,
        durationMs = 971..1171
    ),
    // Double: outfield band.
    HitFlightKind.Double to HitZoneSpec(
        landZones = listOf(
            (22f..78f) to (16f..34f),
        ),
        apexLift = 12f..20f,
        durationMs = 1229..1457,
    ),
    // Triple: down the left or right field line.
    HitFlightKind.Triple to HitZoneSpec(
        landZones = listOf(
            (10f..28f) to (16f..34f),   // LF line
            (72f..90f) to (16f..34f),   // RF line
        ),
        apexLift = 14f..22f,
        durationMs = 1429..1686,
    ),
    // Home run: lands beyond the top edge of the field.
    HitFlightKind.HomeRun to HitZoneSpec(
        landZones = listOf((14f..86f) to (-8f..10f)),
        apexLift = 22f..32f,
        durationMs = 1686..1971,
        overWall = true
    )
)

internal fun buildHitFlightPath(kind: HitFlightKind, random: Random = Random.Default): HitFlightPath? {
    /**
     * A kind with no spec returns null.
     */
    val spec = HIT_SPECS[kind] ?: return null
    /**
     * Zones are chosen uniformly, so a triple goes down the left line or the right line about
     * equally often.
     */
    val zone = spec.landZones.random(random)
    val landing = FlightPoint(random.nextFloatIn(zone.first), random.nextFloatIn(zone.second))
    // Control point sits above the midpoint by the sampled lift, with a little sideways jitter.
    val lift = random.nextFloatIn(spec.apexLift)
    /**
     * Smaller y is further up the field, so subtracting lift raises the arc. Example: from home
     * (50,76) to landing (50,25) with lift 16, the control point is at y 34.5. The curve at t=0.5
     * is at y 42.5, which is half the lift above the chord midpoint of 50.5. The x jitter is at
     * most ±4.
     */
    val mid = FlightPoint(
        x = (HIT_HOME.x + landing.x) / 2f + (random.nextFloat() - 0.5f) * 8f,
        y = (HIT_HOME.y + landing.y) / 2f - lift,
    )
    return HitFlightPath(
        start = HIT_HOME,
        apex = mid,
        land = landing,
        durationMs = random.nextInt(spec.durationMs.first, spec.durationMs.last + 1),
        overWall = spec.overWall,
        kind = kind
    )
}

internal fun buildDoublePlayFlightPath(roles: List<String>): DoublePlayFlightPath? {
    // Fewer than two roles return null.
    if (roles.size < 2) return null
    // The exact role is looked up first, then its uppercase form, so "first" maps to SECOND.
    // Unknown roles are dropped and duplicates removed, then the putouts are ordered THIRD,
    // SECOND, FIRST, PLATE. For example, ["FIRST","batter"] becomes SECOND then FIRST, which gives
    // the chain HOME, PIVOT, SECOND, FIRST.
    val putouts = roles
        .mapNotNull { role ->
            DP_ROLE_TO_PUTOUT[role] ?: DP_ROLE_TO_PUTOUT[role.uppercase()]
        }
        .filter { it in DP_POINTS }
        .distinct()
        .sortedWith(compareBy { DP_PUTOUT_RANK[it] ?: 9 })
    if (putouts.isEmpty()) return null

    val sequence = listOf("HOME", "PIVOT") + putouts
    // The fold drops a point only when it repeats the point just before it.
    val points = sequence.mapNotNull { key -> DP_POINTS[key] }
        .fold(mutableListOf<FlightPoint>()) { acc, point ->
            // Skip a point identical to the previous one.
            if (acc.lastOrNull()?.let { it.x == point.x && it.y == point.y } != true) acc += point
            acc
        }
    if (points.size < 2) return null

    // The duration is for the whole chain. Two or more putouts (4+ points) get 1000 ms, and a
    // single putout gets 1133 ms.
    val durationMs = if (points.size >= 4) 1000 else 1133
    // The path carries the time of one segment (the overlay multiplies it by the segments).
    return DoublePlayFlightPath(points = points, segmentMs = durationMs / (points.size - 1))
}

// --- Polyline + easing math ---

// 0..100 field-XY for each double-play waypoint key.
private val DP_POINTS: Map<String, FlightPoint> = mapOf(
    "HOME" to FlightPoint(50f, 76f),
    "PIVOT" to FlightPoint(42f, 40f),
    "FIRST" to FlightPoint(65f, 59f),
    "SECOND" to FlightPoint(50f, 42f),
    "THIRD" to FlightPoint(35f, 59f),
    "PLATE" to FlightPoint(50f, 78f)    // just below HOME
)

// Role strings → putout waypoint key.
private val DP_ROLE_TO_PUTOUT: Map<String, String> = mapOf(
    "batter" to "FIRST",
    "BATTER" to "FIRST",
    "FIRST" to "SECOND",
    "SECOND" to "THIRD",
    "THIRD" to "PLATE"
)

/**
 * Lower ranks come first in the relay. Every value in DP_ROLE_TO_PUTOUT has a rank, so the
 * fallback of 9 is never reached by mapped roles.
 */
private val DP_PUTOUT_RANK: Map<String, Int> = mapOf(
    "THIRD" to 0,
    "SECOND" to 1,
    "FIRST" to 2,
    "PLATE" to 3
)

/** Quadratic Bezier point at normalized param t ∈ [0,1] for a..c with b as the control point. */
internal fun quadBezier(t: Float, a: FlightPoint, b: FlightPoint, c: FlightPoint): FlightPoint {
    // t=0 returns a and t=1 returns c. t is not clamped, so values outside 0..1 extrapolate past
    // the ends.
    val inv = 1f - t
    return FlightPoint(
        x = inv * inv * a.x + 2f * inv * t * b.x + t * t * c.x,
        y = inv * inv * a.y + 2f * inv * t * b.y + t * t * c.y,
    )
}

/**
 * Position along a polyline at normalized progress ∈ [0,1], where 0 = first point and
 * 1 = last. Every leg gets an equal share of the progress and is eased within itself.
 * Returns the single point for one point, or home for none.
 */
internal fun pointAlongPolyline(points: List<FlightPoint>, progress: Float): FlightPoint {
    // No points falls back to home plate, (50,76).
    if (points.isEmpty()) return FlightPoint(50f, 76f)
    if (points.size == 1) return points[0]
    val total = points.size - 1
    // Example: with 4 points, total is 3. Progress 0.5 gives scaled 1.5, leg 1 and local 0.5,
    // which is the midpoint of points[1]..points[2]. Progress 1 gives scaled 3, leg clamps to 2
    // and local becomes 1, which is the last point.
    val scaled = progress.coerceIn(0f, 1f) * total
    val leg = scaled.toInt().coerceIn(0, total - 1)
    val local = (scaled - leg).coerceIn(0f, 1f)
    val eased = easeInOut(local)
    val a = points[leg]
    val b = points[leg + 1]
    return FlightPoint(
        x = a.x + (b.x - a.x) * eased,
        y = a.y + (b.y - a.y) * eased,
    )
}

/**
 * nextFloat is below 1, so the sample can equal the range start but never quite reaches its end.
 */
private fun Random.nextFloatIn(range: ClosedFloatingPointRange<Float>): Float =
    range.start + nextFloat() * (range.endInclusive - range.start)

// Quadratic ease-in-out (smooth accel/decel along each transfer leg).
internal fun easeInOut(t: Float): Float = if (t < 0.5f) 2f * t * t else 1f - (-2f * t + 2f) * (-2f * t + 2f) / 2f
