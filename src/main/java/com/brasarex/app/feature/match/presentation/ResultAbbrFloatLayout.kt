/*
 * Gathers the fixed sizes and glyphs for the floating abbreviation panels: panel size, corner and
 * shadow, close button, drag handle, and abbreviation column widths.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.ui.unit.dp

/**
 * 浮動面板共用的版面參數。
 */
internal object ResultAbbrFloatLayout {
    // ── 共通樣式 ──
    val panelWidth = 176.dp
    val panelMaxHeight = 280.dp
    val corner = 12.dp
    val edgePad = 8.dp
    val shadow = 8.dp

    // ── 關閉鈕 ──
    const val closeGlyph = "×"
    val closeSize = 22.dp

    // ── 拖把手 ──
    const val dragGlyph = "⠿"

    // ── 面板內資料表的縮寫欄寬（絕對 dp）──
    val battingAbbrWidth = 28.dp
    val pitchingAbbrWidth = 36.dp
}
