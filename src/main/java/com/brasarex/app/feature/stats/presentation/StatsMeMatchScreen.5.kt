/*
 * Draws decorative pieces for a match poster and builds the text shown on it or shared from it.
 * PosterSectionTitle and MatchPosterDecor both use the two shared poster colors. The decor's
 * Canvas fills whatever size its parent gives it, so it is meant to sit behind other content. The
 * string helpers only turn nullable match or box fields into display text, dropping or defaulting
 * missing pieces instead of failing. matchShareText is the only public entry, and it builds a
 * one-line summary from MyLastMatch.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.model.MyLastMatch
import com.brasarex.app.feature.team.domain.model.MyMatchBox

// Poster-style section title and decoration, plus helpers that build names, dates and share text for a match.

private val PosterInk = Color(0xFF2D3748)
private val PosterOrange = Color(0xFFFF6B35)

@Composable
internal fun PosterSectionTitle(text: String) {
    Column(horizontalAlignment = Alignment.Start) {
        Text(text = text, color = PosterInk, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
        // Short orange accent bar, 28 by 3 dp, placed 6 dp below the title.
        Box(
            Modifier
                .padding(top = 6.dp)
                .width(28.dp)
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(PosterOrange),
        )
    }
}

@Composable
internal fun MatchPosterDecor() {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height
        // Every offset below is measured in dp from a corner, so the shapes stay pinned to their
        // corners at any canvas size.
        val stroke = Stroke(1.6.dp.toPx())
        // 右上角弧线
        val arc1 = Path().apply {
            moveTo(w - 64.dp.toPx(), 16.dp.toPx())
            cubicTo(w - 44.dp.toPx(), 32.dp.toPx(), w - 26.dp.toPx(), 46.dp.toPx(), w - 12.dp.toPx(), 60.dp.toPx())
        }
        drawPath(path = arc1, color = PosterOrange.copy(alpha = 0.4f), style = stroke)
        // The same arc is stroked a second time with a 2-on, 5-off dash pattern, which lays a
        // dotted line over the solid one.
        drawPath(
            path = arc1,
            color = PosterOrange.copy(alpha = 0.28f),
            style = Stroke(
                width = 1.1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(2.dp.toPx(), 5.dp.toPx()),
                    phase = 0f,
                ),
            ),
        )
        // 左下角弧线
        val arc2 = Path().apply {
            moveTo(14.dp.toPx(), h - 64.dp.toPx())
            cubicTo(28.dp.toPx(), h - 80.dp.toPx(), 44.dp.toPx(), h - 94.dp.toPx(), 60.dp.toPx(), h - 106.dp.toPx())
        }
        drawPath(path = arc2, color = PosterOrange.copy(alpha = 0.32f), style = stroke)
        // 右下角菱形与中心圆点
        val cx = w - 40.dp.toPx()
        val cy = h - 36.dp.toPx()
        val r = 36.dp.toPx()
        // A wide, flattened diamond 2r across, with its top point 0.55r above the center and its
        // bottom point 0.35r below, so it is not symmetric top to bottom.
        val path = Path().apply {
            moveTo(cx, cy - r * 0.55f)
            lineTo(cx + r, cy)
            lineTo(cx, cy + r * 0.35f)
            lineTo(cx - r, cy)
            close()
        }
        drawPath(path = path, color = PosterInk.copy(alpha = 0.05f), style = Stroke(1.dp.toPx()))
        drawCircle(
            color = PosterInk.copy(alpha = 0.05f),
            radius = 2.dp.toPx(),
            center = Offset(cx, cy),
        )
    }
}

/**
 * Needs at least 10 characters and three dash-separated fields, and keeps only the first three, so
 * "YYYY-MM-DD" becomes "YYYY.MM.DD" and any other input gives "".
 */
internal fun posterDateDots(dayKey: String?): String {
    if (dayKey.isNullOrBlank() || dayKey.length < 10) return ""
    val parts = dayKey.split("-")
    if (parts.size < 3) return ""
    return "${parts[0]}.${parts[1]}.${parts[2]}"
}

/**
 * Blank or null names are replaced with placeholder labels before the comparison. When myTeam is
 * blank or matches neither side, the away name is returned.
 */
internal fun resolveOpponentName(match: MyLastMatch, myTeam: String): String {
    val home = match.homeName?.takeIf { it.isNotBlank() } ?: "主队"
    val away = match.awayName?.takeIf { it.isNotBlank() } ?: "客队"
    return when {
        myTeam.isNotBlank() && home == myTeam -> away
        myTeam.isNotBlank() && away == myTeam -> home
        else -> away
    }
}

/** 按演示球员中文名映射英文名，未知名字返回 null。 */
internal fun demoEnglishName(name: String): String? = when (name) {
    "李强" -> "Li Qiang"
    "林远" -> "Lin Yuan"
    "王磊" -> "Wang Lei"
    "陈浩" -> "Chen Hao"
    else -> null
}

/**
 * Each piece is added only if it is present, and the pieces are joined with " · ". A jersey of
 * "#7" is stripped and then prefixed again to give "#7", and batting order 3 becomes "3棒". A null
 * box leaves just the team name, and no pieces at all gives "".
 */
internal fun buildPlayerMeta(box: MyMatchBox?, teamName: String): String =
    buildList {
        box?.jerseyNumber?.takeIf { it.isNotBlank() }?.let { add("#${it.trimStart('#')}") }
        box?.battingOrder?.let { add("${it}棒") }
        teamName.takeIf { it.isNotBlank() }?.let { add(it) }
    }.joinToString(" · ")

fun matchShareText(match: MyLastMatch, trainingPrefix: String = ""): String {
    val box = match.myBox
    // Only null falls back to the placeholder here, so a blank name is printed as it is.
    val home = match.homeName ?: "主队"
    val away = match.awayName ?: "客队"
    val highlights = pickMatchHighlights(box)
    return buildString {
        // The prefix is added only when it is non-blank and the match kind counts as training.
        if (trainingPrefix.isNotBlank() && MatchKinds.isTraining(match.matchKind)) {
            append(trainingPrefix)
        }
        append("$home ${match.homeScore}-${match.awayScore} $away")
        append(" · ")
        append(box?.name ?: "—")
        // A stored leading '#' on the jersey is dropped before the '#' prefix, so only one shows.
        if (box?.jerseyNumber?.isNotBlank() == true) append(" #${box.jerseyNumber?.trimStart('#')}")
        if (highlights.isNotEmpty()) {
            append(" · ")
            append(highlights.joinToString(" ") { "${it.valueText} ${it.label}" })
        }
        // Counting stats default to 0 when the box is missing, so this tail is always present.
        append(" · AB ${box?.ab ?: 0} H ${box?.h ?: 0} RBI ${box?.rbi ?: 0} HR ${box?.hr ?: 0}")
    }
}
