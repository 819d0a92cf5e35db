/*
 * Shared match-screen helpers that turn a rule code (SLOWPITCH, SOFTBALL, or anything else,
 * including null) into the fielder count, DH, steal and extra-inning-runner flags, default mercy
 * rules and starting count. matchMercyHit combines trailingAtBats with the score gap to pick a
 * mercy rule. parseIsoToEpochMillis feeds timestamps into matchElapsedMs, while
 * computeGameDuration uses resolveDeadlineAnchorMs and the label formatters to build remaining,
 * overtime or elapsed text. Position helpers map lineup codes to labels and normalize free-text
 * preferences. The composables keep a pager and an externally held selected index in sync in both
 * directions, and draw a segmented tab row and a flip button.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.onBrand
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MercyRule
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.match.domain.model.StartCount

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Offered only when allowedLineupPositions is called with training = true.
 */
const val LINEUP_POSITION_EH = "EH"

const val TRAINING_MAX_BATTING_ORDER = 30

const val TRAINING_MIN_NAMED_PLAYERS = 5

/**
 * The nine codes every lineup allows; allowedLineupPositions returns them first, in this order.
 */
val LINEUP_POSITIONS = listOf("P", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF")

/**
 * linkedMapOf keeps insertion order, so the reverse label lookup and the case-insensitive code
 * fallback in normalizePreferredPosition take the first match in this order.
 */
val LINEUP_POSITION_LABELS = linkedMapOf(
    "P" to "投手",
    "C" to "捕手",
    "1B" to "一垒",
    "2B" to "二垒",
    "3B" to "三垒",
    "SS" to "游击",
    "LF" to "左外",
    "CF" to "中外",
    "RF" to "右外",
    "RV" to "自由",
    "DH" to "DH",
    LINEUP_POSITION_EH to "EH",
)

/**
 * Checked before the label lookup, so this free-text value maps straight to RV.
 */
private val PREFERRED_POSITION_ALIASES = mapOf(
    "二垒后" to "RV",
)

/**
 * Values treated as having no preference; normalizePreferredPosition returns null for them.
 */
private val IGNORED_PREFERRED_POSITIONS = setOf("灵活", "外野")

val MATCH_SYSTEM_EVENT_TYPES = setOf("MATCH_STARTED", "MATCH_ENDED", "UNDO")

fun allowedLineupPositions(
    fielders: Int,
    dhAllowed: Boolean,
    /** 练习赛额外允许机动外援 EH */
    training: Boolean = false,
): List<String> = buildList {
    // Example: fielders 10, dhAllowed false, training true gives the nine base codes, then RV,
    // then EH.
    addAll(LINEUP_POSITIONS)
    if (fielders >= 10) add("RV")
    if (dhAllowed) add("DH")
    if (training) add(LINEUP_POSITION_EH)
}

/**
 * Only SLOWPITCH, in any case, fields ten; null or any other code gives 9, so RV is not offered.
 */
fun fieldersForRule(ruleCode: String?): Int = when {
    ruleCode.equals("SLOWPITCH", ignoreCase = true) -> 10
    else -> 9
}

/**
 * A null rule code compares unequal here, so it allows DH, and stealAllowedForRule below treats it
 * the same way.
 */
fun dhAllowedForRule(ruleCode: String?): Boolean = !ruleCode.equals("SLOWPITCH", ignoreCase = true)

fun stealAllowedForRule(ruleCode: String?): Boolean = !ruleCode.equals("SLOWPITCH", ignoreCase = true)

/**
 * Only SOFTBALL turns this on; null and every other code give false.
 */
fun extraInningRunnerForRule(ruleCode: String?): Boolean = ruleCode.equals("SOFTBALL", ignoreCase = true)

/**
 * The rules are checked together in matchMercyHit, which prefers the larger lead when both match.
 */
fun defaultMercyRulesForRule(ruleCode: String?): List<MercyRule> = when {
    ruleCode.equals("SLOWPITCH", ignoreCase = true) -> listOf(
        MercyRule(innings = 4, lead = 15),
        MercyRule(innings = 5, lead = 10),
    )
    else -> emptyList()
}

fun startCountForRule(ruleCode: String?): StartCount = when {
    ruleCode.equals("SLOWPITCH", ignoreCase = true) -> StartCount(balls = 1, strikes = 1)
    else -> StartCount(balls = 0, strikes = 0)
}

/**
 * Counts the completed turns at bat of the trailing team. In the top half both teams have batted
 * inning - 1 times. In the bottom half, a home lead means the away side has already finished this
 * inning. Example: bottom 5th, home up 12-2 gives 5; away up gives 4.
 */
fun trailingAtBats(inning: Int, half: String, homeScore: Int, awayScore: Int): Int {
    val homeLeads = homeScore > awayScore
    return if (half.equals("TOP", ignoreCase = true)) {
        (inning - 1).coerceAtLeast(0)
    } else {
        if (homeLeads) inning else (inning - 1).coerceAtLeast(0)
    }
}

fun matchMercyHit(
    rules: List<MercyRule>,
    inning: Int,
    half: String,
    homeScore: Int,
    awayScore: Int,
): MercyRule? {
    if (rules.isEmpty()) return null
    // A tie never triggers a mercy rule, even if a rule has lead 0.
    if (abs(homeScore - awayScore) == 0) return null
    val atBats = trailingAtBats(inning, half, homeScore, awayScore)
    // Example with the SLOWPITCH rules: bottom 5th, home 17-3 gives a lead of 14 and 5 at-bats, so
    // (4,15) fails on lead, (5,10) passes and is returned.
    return rules
        .filter { atBats >= it.innings && abs(homeScore - awayScore) >= it.lead }
        .maxByOrNull { it.lead }
}

/**
 * Returns the batter just before the current one in order, wrapping from the lowest order to the
 * highest.
 */
fun previousBatterId(battingOrders: Map<Int, Long>, currentBatterId: Long?): Long? {
    if (battingOrders.isEmpty()) return null
    val orders = battingOrders.keys.sorted()
    // If the current batter is null or not in the map, the lowest order is used, so the result is
    // the last batter. Example: orders {1:a, 2:b, 3:c} and current a give index (0 - 1 + 3) % 3 =
    // 2, so c.
    val currentOrder = battingOrders.entries.firstOrNull { it.value == currentBatterId }?.key
        ?: orders.first()
    val idx = orders.indexOf(currentOrder)
    if (idx < 0) return null
    val prevOrder = orders[(idx - 1 + orders.size) % orders.size]
    return battingOrders[prevOrder]
}

fun formatElapsedLabel(elapsedMs: Long): String {
    // Adding 30 s rounds to the nearest minute: 89_999 ms gives 1m and 90_000 ms gives 2m.
    // Negative input clamps to 0m, and 125 minutes prints as 2h5m.
    val totalMin = maxOf(0, ((elapsedMs + 30_000L) / 60_000L).toInt())
    val sb = StringBuilder()
    var m = totalMin
    if (m >= 60) {
        val h = m / 60
        m %= 60
        sb.append(h).append("h")
    }
    sb.append(m).append("m")
    return sb.toString()
}

/**
 * Same layout as formatElapsedLabel but with a "min" suffix and no rounding. For example, -5 gives
 * 0min and 60 gives 1h0min.
 */
fun formatHoursMinutesLabel(totalMinutes: Int): String {
    val m0 = maxOf(0, totalMinutes)
    val sb = StringBuilder()
    var m = m0
    if (m >= 60) {
        val h = m / 60
        m %= 60
        sb.append(h).append("h")
    }
    sb.append(m).append("min")
    return sb.toString()
}

fun formatOvertimeLabel(overMs: Long): String {
    // Truncates rather than rounds, so 119_999 ms gives 1min.
    val totalMin = maxOf(0, (overMs / 60_000L).toInt())
    return formatHoursMinutesLabel(totalMin)
}

/**
 * Keeps the scheduled time of day but moves it onto the date of the actual start, or of now if not
 * started. Example: scheduled 09:00 on an earlier day, now 10:30 today, gives today 09:00. Without
 * a schedule it returns startedAtMs, which may be null.
 */
fun resolveDeadlineAnchorMs(
    scheduledStartAtMs: Long?,
    startedAtMs: Long?,
    nowMs: Long,
    zone: ZoneId = ZoneId.systemDefault(),
): Long? {
    if (scheduledStartAtMs == null) return startedAtMs
    val scheduled = Instant.ofEpochMilli(scheduledStartAtMs).atZone(zone)
    val anchorDay = Instant.ofEpochMilli(startedAtMs ?: nowMs).atZone(zone).toLocalDate()
    return anchorDay.atTime(scheduled.toLocalTime()).atZone(zone).toInstant().toEpochMilli()
}

fun computeGameDuration(
    nowMs: Long,
    startedAtMs: Long?,
    scheduledStartAtMs: Long?,
    limitType: String?,
    timeLimitSeconds: Int?,
    zone: ZoneId = ZoneId.systemDefault(),
): GameDurationUi {
    val elapsedMs = if (startedAtMs != null) {
        maxOf(0L, nowMs - startedAtMs)
    } else {
        0L
    }
    val utilizedLabel = formatElapsedLabel(elapsedMs)
    val isTimeLimit = limitType.equals("TIME", ignoreCase = true)
    // A null or negative limit becomes 0, which skips the countdown and shows elapsed time
    // instead.
    val limitSec = (timeLimitSeconds ?: 0).coerceAtLeast(0)
    if (isTimeLimit && limitSec > 0) {
        // An actual start always wins; otherwise the deadline counts from the scheduled time of
        // day on today's date.
        val deadlineStartMs = if (startedAtMs == null) {
            resolveDeadlineAnchorMs(scheduledStartAtMs, null, nowMs, zone)
        } else {
            startedAtMs
        }
        if (deadlineStartMs != null) {
            val deadlineMs = deadlineStartMs + limitSec * 1000L
            val diffMs = deadlineMs - nowMs
            if (diffMs > 0) {
                // Rounds up so the display never reads 0 before the deadline passes: 61_000 ms
                // left gives 2min.
                val remainingMin = ((diffMs + 59_999L) / 60_000L).toInt()
                return GameDurationUi(
                    primary = "剩余 ${formatHoursMinutesLabel(remainingMin)}",
                    null,
                    isTimeMode = true,
                    tone = GameDurationTone.Normal,
                )
            }
            val overMs = -diffMs
            // Overtime truncates, so 30 s over shows 0min with the Overtime tone; a full minute or
            // more switches to OvertimeAlert.
            val overMinutes = (overMs / 60_000L).toInt()
            return GameDurationUi(
                primary = "超时 ${formatHoursMinutesLabel(overMinutes)}",
                null,
                isTimeMode = true,
                tone = if (overMinutes >= 1) {
                    GameDurationTone.OvertimeAlert
                } else {
                    GameDurationTone.Overtime
                },
            )
        }
        // Reached only when a time limit is set but there is no start or schedule to anchor it;
        // the full limit is shown rounded up, e.g. 5430 s gives 91 and 1h31min.
        val roundedRemainingMin = (limitSec + 59) / 60
        return GameDurationUi(
            primary = "剩余 ${formatHoursMinutesLabel(roundedRemainingMin)}",
            isTimeMode = true,
        )
    }
    // Without a time limit, an unstarted match shows 0m; utilizedLabel would also be 0m because
    // elapsed is 0.
    return if (startedAtMs == null) {
        GameDurationUi(
            primary = "比赛用时：0m",
        )
    } else {
        GameDurationUi(
            primary = "比赛用时：$utilizedLabel",
        )
    }
}

fun parseIsoToEpochMillis(value: String?): Long? {
    if (value.isNullOrBlank()) return null
    val normalized = value.trim()
    // Pure numbers above 1e12 are taken as milliseconds and those above 1e9 as seconds; smaller
    // numbers fall through to the text parsers.
    normalized.toLongOrNull()?.takeIf { it > 1_000_000_000_000L }?.let { return it }
    normalized.toLongOrNull()?.takeIf { it > 1_000_000_000L }?.let { return it * 1000L }
    // Each runCatching returns from the function on success; a parse exception is swallowed and
    // the next format is tried.
    runCatching { return Instant.parse(normalized).toEpochMilli() }
    runCatching { return OffsetDateTime.parse(normalized).toInstant().toEpochMilli() }
    // Replacing spaces with T lets a date and time separated by a space parse with the ISO
    // parsers.
    val spaced = normalized.replace(' ', 'T')
    runCatching { return Instant.parse(spaced).toEpochMilli() }
    runCatching { return OffsetDateTime.parse(spaced).toInstant().toEpochMilli() }
    // Texts without an offset are read in the device's default zone.
    val zone = ZoneId.systemDefault()
    val formatters = listOf(
        DateTimeFormatter.ISO_LOCAL_DATE_TIME,
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
    )
    for (fmt in formatters) {
        runCatching { return LocalDateTime.parse(normalized, fmt).atZone(zone).toInstant().toEpochMilli() }
        runCatching { return LocalDateTime.parse(spaced, fmt).atZone(zone).toInstant().toEpochMilli() }
    }
    runCatching {
        // The Z pattern letter accepts offsets written as +HHMM without a colon, which the ISO
        // parsers above reject.
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        return OffsetDateTime.parse(spaced, fmt).toInstant().toEpochMilli()
    }
    runCatching {
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
        return OffsetDateTime.parse(spaced, fmt).toInstant().toEpochMilli()
    }
    return null
}

fun positionLabelZh(code: String): String = LINEUP_POSITION_LABELS[code] ?: code

/** 将自由填写的偏好位置归一为阵容位置代码，无法识别时返回 null。 */
fun normalizePreferredPosition(raw: String?): String? {
    val trimmed = raw?.trim().orEmpty()
    if (trimmed.isEmpty() || trimmed in IGNORED_PREFERRED_POSITIONS) return null
    if (LINEUP_POSITION_LABELS.containsKey(trimmed)) return trimmed
    PREFERRED_POSITION_ALIASES[trimmed]?.let { return it }
    LINEUP_POSITION_LABELS.entries.find { it.value == trimmed }?.let { return it.key }
    return LINEUP_POSITION_LABELS.keys.find { it.equals(trimmed, ignoreCase = true) }
}

/**
 * Null and unknown codes get the default label.
 */
fun ruleLabelZh(ruleCode: String?): String = when (ruleCode?.uppercase(Locale.ROOT)) {
    "SOFTBALL" -> "垒球"
    "SLOWPITCH" -> "慢垒"
    else -> "棒球"
}

fun matchElapsedMs(elapsedMs: Int?, startedAt: String?, endedAt: String?): Long? {
    // A positive stored value wins. Zero or null falls back to the timestamp difference, null if
    // either time is missing or unparsable, and negative gaps are clamped to 0.
    if (elapsedMs != null && elapsedMs > 0) return elapsedMs.toLong()
    val start = parseIsoToEpochMillis(startedAt) ?: return null
    val end = parseIsoToEpochMillis(endedAt) ?: return null
    return maxOf(0L, end - start)
}

fun offenseSideFromHalf(half: String): String =
    if (half.equals("BOTTOM", ignoreCase = true)) "HOME" else "AWAY"

fun defenseSideFromHalf(half: String): String =
    if (offenseSideFromHalf(half) == "HOME") "AWAY" else "HOME"

fun teamHits(stats: List<PlayerBattingStat>, sideCode: String): Int =
    stats.filter { it.sideCode.equals(sideCode, ignoreCase = true) }.sumOf { it.h }

/**
 * An ERROR plate-appearance result is charged to the team fielding in that half; undone events are
 * skipped.
 */
fun teamErrorsFromReachOnError(events: List<MatchEvent>, sideCode: String): Int = events.count { event ->
    !event.undone && event.eventType.equals("PA_RESULT", ignoreCase = true) &&
        event.resultCode.equals("ERROR", ignoreCase = true) &&
        defenseSideFromHalf(event.half).equals(sideCode, ignoreCase = true)
}

@Composable
fun rememberSyncedPagerState(
    selectedIndex: Int,
    pageCount: Int,
    onPageChanged: (Int) -> Unit,
    animateScroll: Boolean = true,
): PagerState {
    // The pager needs at least one page: a count of 0 becomes 1, and selectedIndex 5 with 3 pages
    // starts on page 2.
    val safeCount = maxOf(pageCount, 1)
    val initialIndex = selectedIndex.coerceIn(0, safeCount - 1)
    val pagerState = rememberPagerState(initialPage = initialIndex, pageCount = { safeCount })
    // Lets the long-running collector below call the newest callback without restarting.
    val updatedOnPageChanged = rememberUpdatedState(onPageChanged)

    // Reruns whenever the external index, page count or animation flag changes, and skips when the
    // pager is already resting on the target.
    LaunchedEffect(selectedIndex, safeCount, animateScroll) {
        val target = selectedIndex.coerceIn(0, safeCount - 1)
        if (pagerState.currentPage != target || pagerState.targetPage != target) {
            if (animateScroll) {
                pagerState.animateScrollToPage(target)
            } else {
                pagerState.scrollToPage(target)
            }
        }
    }

    // snapshotFlow emits the current settled page first, then each new one once scrolling stops.
    // Scrolls started by the effect above are reported here too.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect { page -> updatedOnPageChanged.value(page) }
    }

    return pagerState
}

@Composable
fun syncedTabIndex(pagerState: PagerState): Int {
    // currentPage changes partway through a drag, so the tab highlight follows the swipe before it
    // settles; derivedStateOf recomposes only when the page actually changes.
    val current = remember(pagerState) { derivedStateOf { pagerState.currentPage } }
    return current.value
}

@Composable
fun SgSegmentedTabs(
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    leadingSlot: (@Composable RowScope.() -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each tab takes an equal weight of the row width.
        labels.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) brand else bgCard)
                    .clickable { onSelect(index) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = label,
                    color = if (selected) onBrand else neutral500,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
            // The slot sits between the first and second tabs, and it is never shown when labels
            // is empty.
            if (index == 0) {
                leadingSlot?.invoke(this)
            }
        }
    }
}

@Composable
fun SgFlipButton(
    flipped: Boolean,
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier
            .size(36.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bgCard)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (flipped) "⇄" else "⇆",
            color = if (enabled) brandDark else neutral500,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
