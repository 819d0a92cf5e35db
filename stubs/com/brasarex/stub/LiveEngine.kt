/*
 * API stand-in (not part of the app): the live-scoring engine of the stand-in server. A [Game]
 * holds one match's live state (inning, half, count, outs, bases, batting orders, defense, score
 * by inning) and the batting and pitching lines, and [Game.apply] plays one action (PITCH,
 * PA_RESULT, STEAL, RUNNER_ADVANCE, RUNNER_OUT, EXTRA_RUNNER, SUBSTITUTION, PA_SCORE_REVERT) on
 * it under the match's rule. Undo replays the log from the start lineup (see Live.kt), so the
 * engine only ever moves forward. It knows nothing of teams or users.
 */
package com.brasarex.stub

import com.google.gson.JsonObject

internal const val HOME = "HOME"
internal const val AWAY = "AWAY"
internal val BASE_NAMES = listOf("FIRST", "SECOND", "THIRD", "HOME")

/** 0..2 for a base, 3 for home; accepts FIRST/1B/1 … HOME/H/4 as the app's screens write them. */
internal fun baseIndex(name: String?): Int? = when (name?.trim()?.uppercase()) {
    "FIRST", "1B", "1" -> 0
    "SECOND", "2B", "2" -> 1
    "THIRD", "3B", "3" -> 2
    "HOME", "H", "4" -> 3
    else -> null
}

internal fun otherSide(side: String) = if (side == HOME) AWAY else HOME

private fun bad(message: String): Nothing = throw ApiError(30005, message)

/** Rule settings of BASEBALL, SOFTBALL and SLOWPITCH, as the app's rule helpers (MatchUiCommon) describe them. */
internal class Rules(ruleCode: String?) {
    val code = ruleCode?.uppercase()?.takeIf { it.isNotBlank() } ?: "BASEBALL"
    private val slowpitch = code == "SLOWPITCH"
    val fielders = if (slowpitch) 10 else 9
    val dhAllowed = !slowpitch
    val stealAllowed = !slowpitch
    val extraInningRunner = code == "SOFTBALL"
    val mercy: List<Pair<Int, Int>> = if (slowpitch) listOf(4 to 15, 5 to 10) else emptyList()
    val startBalls = if (slowpitch) 1 else 0
    val startStrikes = if (slowpitch) 1 else 0
    val foulOutAtTwoStrikes = slowpitch
}

class BatLine {
    var ab = 0; var h = 0; var d2 = 0; var d3 = 0; var hr = 0; var r = 0; var rbi = 0
    var bb = 0; var ibb = 0; var so = 0; var hbp = 0; var sf = 0; var sh = 0; var sb = 0
}

class PitLine {
    var pitches = 0; var strikes = 0; var balls = 0; var bf = 0; var h = 0; var r = 0
    var bb = 0; var ibb = 0; var so = 0; var hbp = 0; var outs = 0
}

/** One side's lineup when the match starts: batting order → player, position → player, DH in use. */
class StartSide(val orders: Map<Int, Long>, val defense: Map<String, Long>, val dh: Boolean)

/** One entry of the match's event log; the fields after [payload] are filled when it is played. */
class StubEvent(val type: String, val payload: JsonObject = JsonObject(), val derived: Boolean = false) {
    var eventNo = 0L
    var undone = false
    var operatorName: String? = null
    var createdAt: String = ""
    var resultCode: String? = null
    var pitchCode: String? = null
    var inning = 1
    var half = "TOP"
    var outs = 0
    var homeScore = 0
    var awayScore = 0
    var batterId: Long? = null
    var batterOrder: Int? = null
    var pitcherId: Long? = null
    var label = ""
    var outKind: String? = null
    var field: String? = null
    var stealMoves: List<Map<String, Any?>>? = null
    var substitution: Map<String, Any?>? = null
    var zone: Map<String, Any?>? = null
}

/** A run of the last plate appearance, kept so PA_SCORE_REVERT can take it back. */
private class RunRec(val runner: Long, val from: Int, val rbiBatter: Long?, val pitcher: Long?, val inning: Int, val side: String)

class ScoreHint(val fromBase: String, val matchPlayerId: Long, val sourceEventNo: Long, val kind: String)

class SideState(val code: String, start: StartSide) {
    val orders = sortedMapOf<Int, Long>().apply { putAll(start.orders) }
    val defense = linkedMapOf<String, Long>().apply { putAll(start.defense) }
    var dh = start.dh
    val skipped = sortedSetOf<Int>()
    /** Batting order of the side's current (or next) batter. */
    var current: Int? = orders.keys.firstOrNull()

    /** The batting order each player holds or held (kept when he leaves), for the box score. */
    val held = orders.entries.associate { it.value to it.key }.toMutableMap()

    fun orderOf(id: Long): Int? = orders.entries.firstOrNull { it.value == id }?.key

    fun setOrder(order: Int, id: Long) { orders[order] = id; held[id] = order }
    fun positionOf(id: Long): String? = defense.entries.firstOrNull { it.value == id }?.key

    fun advance() {
        val keys = orders.keys.filter { it !in skipped }
        if (keys.isEmpty()) { current = null; return }
        val cur = current
        current = keys.firstOrNull { cur == null || it > cur } ?: keys.first()
    }

    fun batter(): Long? = current?.let { orders[it] }
}

/**
 * The live state of one match under [rules]. [sideOf] tells the side of a match player (temp
 * players may be added while the game runs).
 */
class Game internal constructor(
    internal val rules: Rules,
    val scheduledInnings: Int,
    home: StartSide,
    away: StartSide,
    private val sideOf: (Long) -> String?,
) {
    var inning = 1; private set
    var half = "TOP"; private set
    var outs = 0; private set
    var balls = rules.startBalls; private set
    var strikes = rules.startStrikes; private set
    val bases = arrayOfNulls<Long>(3)
    val sides = mapOf(HOME to SideState(HOME, home), AWAY to SideState(AWAY, away))
    /** Runs by inning: inning → [away, home]. */
    val runs = sortedMapOf<Int, IntArray>()
    val bat = linkedMapOf<Long, BatLine>()
    val pit = linkedMapOf<Long, PitLine>()
    val exited = linkedSetOf<Long>()
    /** Every player who took part: starters and those who came in. */
    val appeared = linkedSetOf<Long>()
    var hint: ScoreHint? = null; private set
    private val responsible = mutableMapOf<Long, Long?>()
    private var lastRuns = mutableListOf<RunRec>()
    private var lastRunsEvent = 0L
    private var currentEvent = StubEvent("NONE")
    private val derived = mutableListOf<StubEvent>()

    init {
        sides.values.forEach { s -> appeared += s.orders.values; appeared += s.defense.values }
        runs[1] = IntArray(2)
    }

    val offense: SideState get() = sides.getValue(if (half == "TOP") AWAY else HOME)
    val defenseSide: SideState get() = sides.getValue(if (half == "TOP") HOME else AWAY)
    val batter: Long? get() = offense.batter()
    val pitcher: Long? get() = defenseSide.defense["P"]
    val homeScore: Int get() = runs.values.sumOf { it[1] }
    val awayScore: Int get() = runs.values.sumOf { it[0] }
    val batterIsDh: Boolean get() = batter?.let { offense.dh && offense.positionOf(it) == null } ?: false

    private fun batLine(id: Long) = bat.getOrPut(id) { BatLine() }
    private fun pitchLine(id: Long?) = id?.let { pit.getOrPut(it) { PitLine() } }

    /**
     * Plays [e] (its type and payload) and fills its record; returns the events it led to (the walk
     * or strikeout after a pitch, INNING_ENDED after the third out), which the log appends.
     */
    fun apply(e: StubEvent): List<StubEvent> {
        currentEvent = e
        derived.clear()
        e.inning = inning; e.half = half
        e.batterId = batter; e.batterOrder = offense.current; e.pitcherId = pitcher
        val p = e.payload
        if (e.type != "PA_SCORE_REVERT") {
            hint = null
            lastRuns = mutableListOf(); lastRunsEvent = e.eventNo
        }
        when (e.type) {
            "PITCH" -> pitch(p)
            "PA_RESULT" -> paResult(p.str("resultCode") ?: bad("缺少 resultCode"), p, e)
            "STEAL" -> steal(p)
            "RUNNER_ADVANCE" -> runnerAdvance(p)
            "RUNNER_OUT" -> runnerOut(p)
            "EXTRA_RUNNER" -> extraRunner(p)
            "SUBSTITUTION" -> substitution(p)
            "PA_SCORE_REVERT" -> scoreRevert(p)
            else -> bad("未知动作: ${e.type}")
        }
        close(e)
        return derived.toList()
    }

    private fun close(e: StubEvent) {
        e.outs = outs; e.homeScore = homeScore; e.awayScore = awayScore
        if (outs >= 3) {
            val end = StubEvent("INNING_ENDED", derived = true).also {
                it.inning = inning; it.half = half; it.outs = 3; it.homeScore = homeScore; it.awayScore = awayScore
                it.label = "三出局"
            }
            derived += end
            changeHalf()
        }
    }

    private fun changeHalf() {
        outs = 0
        bases.fill(null)
        responsible.clear()
        resetCount()
        if (half == "TOP") half = "BOTTOM" else { half = "TOP"; inning++ }
        runs.getOrPut(inning) { IntArray(2) }
        hint = null
    }

    private fun resetCount() { balls = rules.startBalls; strikes = rules.startStrikes }

    // ---- pitches -------------------------------------------------------------------------

    private fun pitch(p: JsonObject) {
        val code = p.str("pitchCode")?.uppercase() ?: bad("缺少 pitchCode")
        val b = batter ?: bad("没有当前打者")
        val pl = pitchLine(pitcher)
        currentEvent.pitchCode = code; currentEvent.resultCode = code
        currentEvent.zone = p.get("zone")?.takeIf { it.isJsonObject }?.asJsonObject?.let { z ->
            fun num(k: String) = z.get(k)?.takeUnless { it.isJsonNull }?.asDouble
            linkedMapOf("x" to num("x"), "y" to num("y"), "in" to z.bool("in"), "suggestion" to z.str("suggestion"), "confidence" to num("confidence"))
        }
        when (code) {
            "BALL" -> {
                currentEvent.label = "坏球"
                pl?.let { it.pitches++; it.balls++ }
                balls++
                if (balls >= 4) derivedPa(b, "WALK") { walk(b, ibb = false, hbp = false) }
            }
            "STRIKE" -> {
                currentEvent.label = "好球"
                pl?.let { it.pitches++; it.strikes++ }
                strikes++
                if (strikes >= 3) derivedPa(b, "STRIKEOUT") { strikeout(b) }
            }
            "FOUL" -> {
                currentEvent.label = "界外"
                pl?.let { it.pitches++; it.strikes++ }
                if (strikes < 2) strikes++
                else if (rules.foulOutAtTwoStrikes) derivedPa(b, "STRIKEOUT") { strikeout(b) }
            }
            else -> bad("未知投球: $code")
        }
    }

    /** A plate appearance that a pitch ended: logged as its own PA_RESULT event after the pitch. */
    private fun derivedPa(b: Long, code: String, play: () -> Unit) {
        val d = StubEvent("PA_RESULT", derived = true).also {
            it.resultCode = code; it.label = PA_LABELS[code] ?: code
            it.inning = inning; it.half = half; it.batterId = b; it.batterOrder = offense.current; it.pitcherId = pitcher
        }
        play()
        endPa()
        d.outs = outs; d.homeScore = homeScore; d.awayScore = awayScore
        derived += d
    }

    // ---- plate appearances -----------------------------------------------------------------

    private fun paResult(raw: String, p: JsonObject, e: StubEvent) {
        val code = when (raw.uppercase()) { "BB" -> "WALK"; "K", "SO" -> "STRIKEOUT"; "HR" -> "HOME_RUN"; else -> raw.uppercase() }
        val b = batter ?: bad("没有当前打者")
        e.resultCode = code
        e.label = PA_LABELS[code] ?: bad("未知结果: $raw")
        val line = batLine(b)
        val pl = pitchLine(pitcher)
        if (code in IN_PLAY) pl?.let { it.pitches++; it.strikes++ }
        if (code == "HBP") pl?.let { it.pitches++; it.balls++ }
        when (code) {
            "SINGLE", "DOUBLE", "TRIPLE", "HOME_RUN" -> hit(b, listOf("SINGLE", "DOUBLE", "TRIPLE", "HOME_RUN").indexOf(code) + 1)
            "WALK", "IBB" -> walk(b, ibb = code == "IBB", hbp = false)
            "HBP" -> walk(b, ibb = false, hbp = true)
            "STRIKEOUT" -> strikeout(b)
            "CATCHER_WP_K" -> {
                count(); line.ab++; line.so++; pl?.so = (pl?.so ?: 0) + 1
                forceTo(b, rbi = null)
            }
            "ERROR" -> {
                count(); line.ab++
                advanceAll(1, rbi = null)
                putOn(0, b)
            }
            "OUT" -> {
                count(); line.ab++
                e.outKind = p.str("outKind")?.uppercase(); e.field = p.str("field")
                if (e.field != null) e.label = "出局 ${e.field}"
                out(1)
            }
            "FC" -> { count(); line.ab++; fielderChoice(b, p) }
            "SAC_FLY" -> sacFly(b, p)
            "SAC_BUNT" -> {
                count(); line.sh++
                out(1)
                if (outs < 3) advanceAll(1, rbi = b)
            }
            "DP", "TP" -> { count(); line.ab++; multiOut(b, p, if (code == "DP") 2 else 3) }
            else -> bad("未知结果: $raw")
        }
        // a run that the scorer may take back: from third on a single (unless the bases were
        // loaded, which forced it), from second on a double
        val revertible = when {
            code == "SINGLE" && basesBefore.count { it != null } < 3 -> 2
            code == "DOUBLE" -> 1
            else -> null
        }
        hint = lastRuns.firstOrNull { it.from == revertible }
            ?.let { ScoreHint(BASE_NAMES[it.from], it.runner, e.eventNo, if (it.from == 2) "THIRD" else "CHAIN_SECOND_THIRD") }
        endPa()
    }

    private var basesBefore: List<Long?> = emptyList()

    /** A batter faced (and the bases as the plate appearance began). */
    private fun count() {
        pitchLine(pitcher)?.bf = (pitchLine(pitcher)?.bf ?: 0) + 1
        basesBefore = bases.toList()
    }

    private fun endPa() {
        resetCount()
        offense.advance()
    }

    private fun hit(b: Long, n: Int) {
        count()
        val line = batLine(b)
        line.ab++; line.h++
        when (n) { 2 -> line.d2++; 3 -> line.d3++; 4 -> line.hr++ }
        pitchLine(pitcher)?.let { it.h++ }
        responsible[b] = pitcher
        // single: everyone +1; double: first → third, the rest score; triple / home run: all score
        for (i in 2 downTo 0) {
            if (bases[i] == null) continue
            val to = when (n) { 1 -> i + 1; 2 -> if (i == 0) 2 else 3; else -> 3 }
            move(i, to, rbi = b)
        }
        if (n == 4) score(b, 3, rbi = b) else bases[n - 1] = b
    }

    private fun walk(b: Long, ibb: Boolean, hbp: Boolean) {
        count()
        val line = batLine(b)
        val pl = pitchLine(pitcher)
        if (hbp) { line.hbp++; pl?.hbp = (pl?.hbp ?: 0) + 1 } else {
            line.bb++; pl?.bb = (pl?.bb ?: 0) + 1
            if (ibb) { line.ibb++; pl?.ibb = (pl?.ibb ?: 0) + 1 }
        }
        forceTo(b, rbi = b)
    }

    private fun strikeout(b: Long) {
        count()
        batLine(b).let { it.ab++; it.so++ }
        pitchLine(pitcher)?.let { it.so++ }
        out(1)
    }

    /** Batter to first, forced runners one base on. */
    private fun forceTo(b: Long, rbi: Long?) {
        responsible[b] = pitcher
        if (bases[0] != null) {
            if (bases[1] != null) {
                if (bases[2] != null) move(2, 3, rbi)
                move(1, 2, rbi)
            }
            move(0, 1, rbi)
        }
        bases[0] = b
    }

    private fun putOn(base: Int, id: Long) {
        if (bases[base] != null) bad("${BASE_NAMES[base]} 已有跑者")
        responsible[id] = pitcher
        bases[base] = id
    }

    private fun advanceAll(n: Int, rbi: Long?) {
        for (i in 2 downTo 0) if (bases[i] != null) move(i, minOf(3, i + n), rbi)
    }

    /** Moves the runner on base [from] to [to] (3 = scores). */
    private fun move(from: Int, to: Int, rbi: Long?) {
        val r = bases[from] ?: return
        bases[from] = null
        if (to >= 3) score(r, from, rbi) else {
            if (bases[to] != null && bases[to] != r) bad("${BASE_NAMES[to]} 已有跑者")
            bases[to] = r
        }
    }

    private fun score(runner: Long, from: Int, rbi: Long?) {
        val side = offense.code
        runs.getOrPut(inning) { IntArray(2) }[if (side == HOME) 1 else 0]++
        batLine(runner).r++
        rbi?.let { batLine(it).rbi++ }
        val charged = if (responsible.containsKey(runner)) responsible[runner] else pitcher
        pitchLine(charged)?.let { it.r++ }
        responsible.remove(runner)
        lastRuns += RunRec(runner, from, rbi, charged, inning, side)
    }

    private fun out(n: Int) {
        outs += n
        pitchLine(pitcher)?.let { it.outs += n }
    }

    private fun fielderChoice(b: Long, p: JsonObject) {
        val runners = p.getAsJsonArray("runners")
        if (runners != null) {
            val actions = runners.mapNotNull { it.asJsonObject }.associate { (baseIndex(it.str("fromBase")) ?: -1) to (it.str("action")?.uppercase() ?: "HOLD") }
            // outs first: a third out ends the play before anyone scores
            for (i in 0..2) if (bases[i] != null && actions[i] == "OUT") { responsible.remove(bases[i]); bases[i] = null; out(1) }
            if (outs >= 3) return
            for (i in 2 downTo 0) if (bases[i] != null && actions[i] == "ADVANCE") move(i, i + 1, rbi = b)
            responsible[b] = pitcher
            if (bases[0] != null) move(0, 1, rbi = b)
            bases[0] = b
            return
        }
        val outsAfter = p.int("outsAfter") ?: (outs + 1)
        if (outsAfter < outs || outsAfter > 2) bad("outsAfter 不合法")
        var n = outsAfter - outs
        // the lead forced runners are put out first, then the batter reaches first
        val forced = mutableListOf<Int>()
        for (i in 0..2) if (bases[i] != null) forced += i else break
        for (i in forced.reversed()) {
            if (n == 0) break
            responsible.remove(bases[i]); bases[i] = null; out(1); n--
        }
        if (n > 0) { out(n); return }
        forceTo(b, rbi = b)
    }

    private fun sacFly(b: Long, p: JsonObject) {
        count()
        val runners = p.getAsJsonArray("runners")
        out(1)
        if (outs >= 3) { batLine(b).ab++; return }
        if (runners != null) {
            val actions = runners.mapNotNull { it.asJsonObject }.associate { (baseIndex(it.str("fromBase")) ?: -1) to (it.str("action")?.uppercase() ?: "HOLD") }
            for (i in 0..2) if (bases[i] != null && actions[i] == "OUT") { responsible.remove(bases[i]); bases[i] = null; out(1) }
            if (outs < 3) for (i in 2 downTo 0) if (bases[i] != null && actions[i] == "ADVANCE") move(i, i + 1, rbi = b)
        } else if (bases[2] != null) move(2, 3, rbi = b)
        if (lastRuns.isNotEmpty()) batLine(b).sf++ else batLine(b).ab++
    }

    private fun multiOut(b: Long, p: JsonObject, need: Int) {
        val roles = p.getAsJsonArray("outs")?.mapNotNull { it.asJsonObject?.str("role")?.uppercase() }.orEmpty().toSet()
        if (roles.size != need) bad("需要选择 $need 名出局者")
        if (outs + need > 3) bad("出局数将超过三个")
        for (role in roles) {
            if (role == "BATTER") continue
            val i = baseIndex(role)?.takeIf { it < 3 } ?: bad("未知出局者: $role")
            if (bases[i] == null) bad("${BASE_NAMES[i]} 没有跑者")
        }
        for (role in roles) if (role != "BATTER") { val i = baseIndex(role)!!; responsible.remove(bases[i]); bases[i] = null }
        out(need)
        if (outs >= 3 || "BATTER" in roles) return
        responsible[b] = pitcher
        if (bases[0] != null) {
            if (bases[1] != null) { if (bases[2] != null) move(2, 3, rbi = null); move(1, 2, rbi = null) }
            move(0, 1, rbi = null)
        }
        bases[0] = b
    }

    // ---- runners -----------------------------------------------------------------------

    private fun baseOf(id: Long): Int = bases.indexOf(id).takeIf { it >= 0 } ?: bad("该球员不在垒上")

    private fun steal(p: JsonObject) {
        if (!rules.stealAllowed) bad("慢垒不允许盗垒")
        val moves = p.getAsJsonArray("moves")?.mapNotNull { it.asJsonObject } ?: listOf(p)
        if (moves.isEmpty()) bad("缺少盗垒跑者")
        val parsed = moves.map { m ->
            val id = m.long("matchPlayerId") ?: bad("缺少 matchPlayerId")
            val from = baseOf(id)
            Triple(id, from, if (m.bool("success") == false) null else (baseIndex(m.str("toBase")) ?: (from + 1)))
        }.sortedByDescending { it.second }
        val records = mutableListOf<Map<String, Any?>>()
        for ((id, from, to) in parsed) {
            if (to == null) {
                bases[from] = null; responsible.remove(id); out(1)
            } else {
                if (to <= from) bad("盗垒目标垒不合法")
                batLine(id).sb++
                move(from, to, rbi = null)
            }
            records += mapOf("matchPlayerId" to id, "success" to (to != null), "fromBase" to BASE_NAMES[from], "toBase" to to?.let { BASE_NAMES[it] })
        }
        currentEvent.stealMoves = records
        currentEvent.label = if (parsed.all { it.third != null }) "盗垒成功" else "盗垒失败"
    }

    private fun runnerAdvance(p: JsonObject) {
        val id = p.long("matchPlayerId") ?: bad("缺少 matchPlayerId")
        val from = baseOf(id)
        val to = baseIndex(p.str("toBase")) ?: (from + 1)
        if (to == from) bad("目标垒相同")
        currentEvent.label = if (to >= 3) "跑者回本垒得分" else "跑者移至${BASE_LABELS[to]}"
        move(from, to, rbi = null)
        currentEvent.stealMoves = listOf(mapOf("matchPlayerId" to id, "success" to true, "fromBase" to BASE_NAMES[from], "toBase" to BASE_NAMES[to]))
    }

    private fun runnerOut(p: JsonObject) {
        val id = p.long("matchPlayerId") ?: bad("缺少 matchPlayerId")
        val from = baseOf(id)
        bases[from] = null
        responsible.remove(id)
        currentEvent.resultCode = p.str("reason")?.uppercase() ?: "OTHER"
        currentEvent.label = "跑者出局"
        out(1)
    }

    private fun extraRunner(p: JsonObject) {
        if (!rules.extraInningRunner) bad("该规则没有加时跑者")
        if (inning <= scheduledInnings || outs != 0 || bases.any { it != null }) bad("现在不能放置加时跑者")
        val id = p.long("matchPlayerId") ?: previousBatter() ?: bad("没有可放置的跑者")
        if (sideOf(id) != offense.code) bad("跑者不是进攻方球员")
        putOn(1, id)
        responsible[id] = null
        currentEvent.label = "加时跑者上二垒"
        currentEvent.stealMoves = listOf(mapOf("matchPlayerId" to id, "success" to true, "fromBase" to null, "toBase" to "SECOND"))
    }

    private fun previousBatter(): Long? {
        val keys = offense.orders.keys.toList()
        if (keys.isEmpty()) return null
        val i = keys.indexOf(offense.current ?: keys.first()).coerceAtLeast(0)
        return offense.orders[keys[(i - 1 + keys.size) % keys.size]]
    }

    private fun scoreRevert(p: JsonObject) {
        val from = baseIndex(p.str("fromBase"))?.takeIf { it in 1..2 } ?: bad("fromBase 不合法")
        val source = p.long("sourceEventNo")
        if (source != null && source != lastRunsEvent) bad("只能调整最近一次打席")
        val rec = lastRuns.firstOrNull { it.from == from } ?: bad("该垒没有跑者得分")
        // take the run back
        runs.getValue(rec.inning)[if (rec.side == HOME) 1 else 0]--
        batLine(rec.runner).r--
        rec.rbiBatter?.let { batLine(it).rbi-- }
        rec.pitcher?.let { pitchLine(it)?.r = (pitchLine(it)?.r ?: 1) - 1 }
        lastRuns.remove(rec)
        // the runner stops at third; runners behind him step back one base each until a base is free
        var carry: Long? = rec.runner
        var base = 2
        while (carry != null) {
            if (base < 0) bad("被迫进垒不能撤回")
            val was = bases[base]
            bases[base] = carry
            carry = was
            base--
        }
        responsible[rec.runner] = rec.pitcher
        currentEvent.label = "撤回得分"
        hint = null
    }

    // ---- substitutions ---------------------------------------------------------------------

    private fun substitution(p: JsonObject) {
        val kind = p.str("kind")?.uppercase() ?: "DEFENSE"
        val inId = p.long("inMatchPlayerId")
        val outId = p.long("outMatchPlayerId")
        var position = p.str("position")?.uppercase()
        val sub = linkedMapOf<String, Any?>("kind" to kind, "position" to position, "inMatchPlayerId" to inId, "outMatchPlayerId" to outId)
        currentEvent.substitution = sub
        currentEvent.label = SUB_LABELS[kind] ?: "换人"
        fun side(id: Long) = sides[sideOf(id) ?: bad("球员不在本场比赛")]!!
        fun enter(id: Long, s: SideState) {
            if (id in exited) bad("该球员已退场")
            if (sideOf(id) != s.code) bad("球员不属于该方")
            appeared += id
        }
        fun replaceOrder(s: SideState, out: Long, inn: Long) { s.orderOf(out)?.let { s.setOrder(it, inn) } }
        when (kind) {
            "PH" -> {
                val out = outId ?: batter ?: bad("没有当前打者")
                val s = offense
                val inn = inId ?: bad("缺少 inMatchPlayerId")
                if (s.orderOf(out) == null) bad("被代打者不在打序中")
                enter(inn, s)
                replaceOrder(s, out, inn)
                s.positionOf(out)?.let { s.defense[it] = inn }
                exited += out
                sub["outMatchPlayerId"] = out
            }
            "PR", "CR" -> {
                val out = outId ?: bad("缺少 outMatchPlayerId")
                val inn = inId ?: bad("缺少 inMatchPlayerId")
                val base = baseOf(out)
                val s = offense
                if (sideOf(inn) != s.code) bad("球员不属于该方")
                if (inn in bases) bad("该球员已在垒上")
                if (kind == "PR") {
                    enter(inn, s)
                    replaceOrder(s, out, inn)
                    s.positionOf(out)?.let { s.defense[it] = inn }
                    exited += out
                }
                bases[base] = inn
                responsible[inn] = responsible.remove(out)
            }
            "SKIP" -> {
                val s = offense
                val order = p.int("battingOrder") ?: s.current ?: bad("没有可跳过的棒次")
                s.skipped += order
                if (s.current == order) { s.advance(); resetCount() }
                sub["battingOrder"] = order
            }
            "INSERT" -> {
                val inn = inId ?: bad("缺少 inMatchPlayerId")
                val s = side(inn)
                enter(inn, s)
                if (s.orderOf(inn) != null) bad("该球员已在打序中")
                val cur = s.batter()
                val order = p.int("battingOrder") ?: ((s.orders.keys.maxOrNull() ?: 0) + 1)
                if (order < 1 || order > 30) bad("棒次不合法")
                if (s.orders.containsKey(order)) {
                    val moved = s.orders.tailMap(order).entries.map { it.key to it.value }
                    moved.forEach { s.orders.remove(it.first) }
                    moved.forEach { s.setOrder(it.first + 1, it.second) }
                    val sk = s.skipped.filter { it >= order }
                    s.skipped.removeAll(sk.toSet()); s.skipped.addAll(sk.map { it + 1 })
                }
                s.setOrder(order, inn)
                s.current = cur?.let { s.orderOf(it) } ?: order
                sub["battingOrder"] = order
            }
            else -> { // DEFENSE
                val inn = inId ?: bad("缺少 inMatchPlayerId")
                val s = side(inn)
                val out = outId ?: position?.let { s.defense[it] }
                position = position ?: out?.let { s.positionOf(it) } ?: bad("缺少守备位置")
                if (position == "DH") {
                    // a new designated hitter: bats in the old DH's place
                    val old = out ?: bad("缺少 outMatchPlayerId")
                    enter(inn, s); replaceOrder(s, old, inn); exited += old
                } else {
                    val inPos = s.positionOf(inn)
                    if (inPos != null) {
                        // a switch between two fielders: the one at [position] takes the other's place
                        s.defense[position] = inn
                        if (out != null && out != inn) s.defense[inPos] = out else s.defense.remove(inPos)
                    } else {
                        enter(inn, s)
                        s.defense[position] = inn
                        if (out != null) {
                            if (p.bool("defenseOnly") != true) replaceOrder(s, out, inn)
                            if (s.orderOf(out) == null) exited += out
                        }
                    }
                    when (p.str("dhMode")?.uppercase()) {
                        "DROP", "END", "OFF" -> s.dh = false
                    }
                }
                sub["position"] = position
                sub["outMatchPlayerId"] = out
            }
        }
    }

    companion object {
        private val IN_PLAY = setOf("SINGLE", "DOUBLE", "TRIPLE", "HOME_RUN", "OUT", "ERROR", "FC", "SAC_FLY", "SAC_BUNT", "DP", "TP")
        private val BASE_LABELS = listOf("一垒", "二垒", "三垒", "本垒")
        internal val PA_LABELS = mapOf(
            "SINGLE" to "一垒安打", "DOUBLE" to "二垒安打", "TRIPLE" to "三垒安打", "HOME_RUN" to "本垒打",
            "WALK" to "四坏球", "IBB" to "故意四坏", "HBP" to "触身球", "STRIKEOUT" to "三振",
            "CATCHER_WP_K" to "不死三振", "ERROR" to "失误上垒", "OUT" to "出局", "FC" to "野手选择",
            "SAC_FLY" to "高飞牺牲打", "SAC_BUNT" to "牺牲触击", "DP" to "双杀", "TP" to "三杀",
        )
        private val SUB_LABELS = mapOf("PH" to "代打", "PR" to "代跑", "CR" to "礼貌跑者", "SKIP" to "跳过棒次", "INSERT" to "插入打者", "DEFENSE" to "守备换人")
    }
}

internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
internal fun JsonObject.long(name: String): Long? = get(name)?.takeUnless { it.isJsonNull }?.asLong
internal fun JsonObject.int(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt
internal fun JsonObject.bool(name: String): Boolean? = get(name)?.takeUnless { it.isJsonNull }?.asBoolean
