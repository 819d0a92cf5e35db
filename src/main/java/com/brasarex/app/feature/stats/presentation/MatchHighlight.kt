/*
 * Holds one highlight as preformatted value text plus its label.
 */
package com.brasarex.app.feature.stats.presentation

data class MatchHighlight(val valueText: String, val label: String)
