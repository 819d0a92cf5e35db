/*
 * Pairs an innings count with a lead, both optional and null by default.
 */
package com.brasarex.app.feature.match.data.dto

data class MercyRuleDto(
    val innings: Int? = null,
    val lead: Int? = null,
)
