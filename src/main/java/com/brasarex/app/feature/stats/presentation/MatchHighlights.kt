/*
 * Turns one player's box line into at most maxCount labelled highlights. Each notable stat gets a
 * weight, and the heaviest ones win. AB and AVG fill in only when nothing else qualifies.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.team.domain.model.MyMatchBox

fun pickMatchHighlights(box: MyMatchBox?, maxCount: Int = 3): List<MatchHighlight> {
    if (box == null || maxCount <= 0) return emptyList()

    fun pad(value: Int): String = value.toString().padStart(2, '0')

    val candidates = buildList {
        // The weights keep power stats ahead of the rest: one HR scores 1050, which beats two hits
        // at 880 and two RBI at 820.
        if (box.hr > 0) add(Triple(pad(box.hr), "HR", 1000 + box.hr * 50))
        if (box.h >= 2) add(Triple(pad(box.h), "HITS", 800 + box.h * 40))
        else if (box.h == 1) add(Triple(pad(box.h), "HIT", 420))
        if (box.rbi >= 2) add(Triple(pad(box.rbi), "RBI", 750 + box.rbi * 35))
        else if (box.rbi == 1) add(Triple(pad(box.rbi), "RBI", 400))
        if (box.sb >= 1) add(Triple(pad(box.sb), "SB", 700 + box.sb * 40))
        if (box.r >= 2) add(Triple(pad(box.r), "RUNS", 550 + box.r * 30))
        else if (box.r == 1) add(Triple(pad(box.r), "RUN", 300))
        if (box.bb >= 2) add(Triple(pad(box.bb), "BB", 480 + box.bb * 20))

        // ".---" is treated like a blank value, so a placeholder average never produces a
        // highlight.
        val avgStr = box.avg.takeIf { it.isNotBlank() && it != ".---" }
        val avg = avgStr?.toFloatOrNull()
        // This needs at least two at-bats and a parsable average of .400 or more. For example,
        // .500 weighs 200 + 300 = 500.
        if (box.ab >= 2 && avgStr != null && avg != null && avg >= 0.400f) {
            add(Triple(avgStr, "AVG", 200 + (avg * 600).toInt()))
        }
    }

    // The sort is stable, so tied weights keep the order in which they were added.
    val rankedExistingLeaders = candidates
        .sortedByDescending { it.third }
        .map { MatchHighlight(it.first, it.second) }
        .take(maxCount)
    if (rankedExistingLeaders.isNotEmpty()) return rankedExistingLeaders

    // This is the fallback path. AB appears only when positive, and the result can still be empty.
    return buildList {
        if (box.ab > 0) add(MatchHighlight(pad(box.ab), "AB"))
        box.avg.takeIf { it.isNotBlank() && it != ".---" }?.let {
            add(MatchHighlight(it, "AVG"))
        }
    }.take(maxCount)
}
