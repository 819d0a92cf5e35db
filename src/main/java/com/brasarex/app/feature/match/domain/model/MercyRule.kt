/*
 * Pairs an innings count with a lead; neither value is range-checked.
 */
package com.brasarex.app.feature.match.domain.model

data class MercyRule(
    val innings: Int,
    val lead: Int,
)
