/*
 * One runner hop on a steal-family line, base to base, with a stamp label.
 */
package com.brasarex.app.feature.stats.presentation

data class ScorecardStealEdge(val from: Int, val to: Int, val label: String = "Ｓ")
