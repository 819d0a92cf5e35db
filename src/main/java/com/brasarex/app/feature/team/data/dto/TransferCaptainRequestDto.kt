/*
 * Pairs the target membership id for a captain transfer with a version.
 */
package com.brasarex.app.feature.team.data.dto

data class TransferCaptainRequestDto(
    val toMembershipId: Long,
    val version: Long,
)
