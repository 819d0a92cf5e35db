package com.brasarex.app.feature.match.presentation

/**
 * 浮動「成績縮寫」資料面板的資料種類：打者、投手、全隊、全隊投手。
 */
enum class ResultAbbrKind { Batting, Pitching, Team, TeamPitching }
