package com.brasarex.app.feature.stats.presentation

/** Which half of the chart this entry belongs to. */
enum class ScorecardSide { HOME, AWAY }
