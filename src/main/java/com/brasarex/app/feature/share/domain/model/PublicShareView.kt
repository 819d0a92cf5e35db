package com.brasarex.app.feature.share.domain.model

/** Public snapshot payload of a shared link. */
data class PublicShareView(
    val linkType: String,
    val teamId: Long,
    val teamName: String,
    val matchId: Long?,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val venueName: String? = null,
    val ruleCode: String? = null,
    val limitType: String? = null,
    val scheduledInnings: Int? = null,
    val lineScores: List<PublicLineScore> = emptyList(),
    val players: List<PublicPlayerStat> = emptyList(),
    val events: List<PublicShareEvent> = emptyList(),
    val boardRows: List<PublicBoardRow> = emptyList()
)
