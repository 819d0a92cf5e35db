/*
 * Carries the single state version value sent to finish a match.
 */
package com.brasarex.app.feature.match.data.dto

data class FinishRequestDto(val stateVersion: Long)
