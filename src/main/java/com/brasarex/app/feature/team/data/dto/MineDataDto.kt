/*
 * Wraps a list of MineItemDto entries that defaults to empty when none are given.
 */
package com.brasarex.app.feature.team.data.dto

data class MineDataDto(val items: List<MineItemDto> = emptyList())
