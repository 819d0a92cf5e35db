/*
 * Three tabs for the scorecard screen: chart, event log and legend.
 */
package com.brasarex.app.feature.stats.presentation

enum class ScorecardViewTab { CHART, EVENTS, LEGEND }
