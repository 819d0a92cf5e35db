package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.MatchEvent

/**
 * 賽後浮動層資料：帶原 domain 資料（lineup 可為 null）與比賽事件。
 */
data class ResultPosterExtras(
    val lineups: Lineups?,
    val events: List<MatchEvent>,
)
