/*
 * Wraps one MatchDetailDto in match, its only property, which cannot be null.
 */
package com.brasarex.app.feature.match.data.dto

data class MatchDetailResponseDto(
    val match: MatchDetailDto,
)
