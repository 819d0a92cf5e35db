/*
 * Request giving membership ids as scorers; the list must always be supplied.
 */
package com.brasarex.app.feature.team.data.dto

data class SetScorersRequestDto(
    val membershipIds: List<Long>,
)
