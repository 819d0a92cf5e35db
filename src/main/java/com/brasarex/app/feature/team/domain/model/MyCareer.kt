package com.brasarex.app.feature.team.domain.model

/** 我的生涯：依 [kind] 統計的場數，並依球隊分組。 */
data class MyCareer(
    val kind: String = "OFFICIAL",
    val games: Int = 0,
    val teams: List<MyCareerTeam> = emptyList(),
)
