/*
 * Holds optional point data, with every field null by default.
 */
package com.brasarex.app.feature.match.data.dto

import com.google.gson.annotations.SerializedName

data class PitchZoneCoordDto(
    val x: Double? = null,
    val y: Double? = null,
    @SerializedName("in") val inZone: Boolean? = null,
    val suggestion: String? = null,
    val confidence: Double? = null
)
