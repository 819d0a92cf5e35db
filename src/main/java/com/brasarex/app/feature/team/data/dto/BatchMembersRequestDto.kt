/*
 * Groups several BatchMemberRequestDto entries together under a single members list.
 */
package com.brasarex.app.feature.team.data.dto

data class BatchMembersRequestDto(
    val members: List<BatchMemberRequestDto>,
)
