/*
 * Holds the career screen's state, which starts out loading with no career and with the OFFICIAL
 * kind.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.team.domain.model.MyCareer

data class StatsCareerUiState(
    val loading: Boolean = true,
    val kind: String = "OFFICIAL",
    val career: MyCareer? = null,
    val errorMessage: String? = null,
)
