package com.brasarex.app.feature.stats.presentation

/** Single plate-appearance mark on the chart. */
data class ScorecardMark(
    /** Short stamp shown on the cell. */
    val code: String,
    val bases: Int = 0,
    val out: Boolean = false,
    val outsAdd: Int = 1,
    val scored: Boolean = false,
    val hit: Boolean = false,
    val sac: Boolean = false,
    val field: String? = null,
    val pitchSeq: List<String> = emptyList(),
    val text: String = "",
    val outNo: Int = 0,
    val endInning: Boolean = false,
    /** Runner state column glyph. */
    val runnerGlyph: String? = null,
    /** True when the stolen-base/CS mark is a CS (else 盗塁). */
    val cs: Boolean = false,
    /** Ordered per-hop runner edges on a steal-family line. Empty on
     * ordinary batting AB / sub lines. */
    val stealEdges: List<ScorecardStealEdge> = emptyList(),
    /** Scorecard-view only. Marks a starter slot as the lead/trail member
     * of a brace pair in the lineup grid. Null for non-paired cells. */
    val braceRole: ScorecardBraceRole? = null,
    /** Label rendered underneath the paired slot. */
    val braceLabel: String? = null,
    /** 投手交代: this is the FIRST plate appearance taken by a new
     * pitcher. Holds the incoming pitcher's jersey; `pitcherChangeAtPitch`
     * is the pitch index at which he entered. Null on ordinary PAs. */
    val pitcherChangeJersey: String? = null,
    val pitcherChangeAtPitch: Int? = null,
)
