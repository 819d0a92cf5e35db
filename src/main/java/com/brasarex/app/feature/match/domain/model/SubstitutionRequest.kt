/*
 * Requests a substitution with a required kind plus optional players, position, DH mode, offense
 * or defense restriction and batting order.
 */
package com.brasarex.app.feature.match.domain.model

data class SubstitutionRequest(
    val kind: String,
    val inMatchPlayerId: Long? = null,
    val outMatchPlayerId: Long? = null,
    val position: String? = null,
    val dhMode: String? = null,
    val defenseOnly: Boolean? = null,
    val offenseOnly: Boolean? = null,
    val battingOrder: Int? = null,
)
