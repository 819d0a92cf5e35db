/*
 * Lists the three brace positions a scorecard element can take.
 */
package com.brasarex.app.feature.stats.presentation

enum class ScorecardBraceRole { UPPER, MIDDLE, LOWER }
