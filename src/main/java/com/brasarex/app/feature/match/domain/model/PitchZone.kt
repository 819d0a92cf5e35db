/*
 * Holds a pitch location in 0..1 coordinates plus a suggestion label, checked at construction and
 * flattened into a map.
 */
package com.brasarex.app.feature.match.domain.model

data class PitchZone(
    val x: Float,
    val y: Float,
    val inZone: Boolean,
    val suggestion: String,
    val confidence: Float? = null,
) {
    /**
     * Any bad value throws IllegalArgumentException; x = 1.2 fails, x = 1.0 passes.
     */
    init {
        require(x in 0f..1f) { "zone.x out of range" }
        require(y in 0f..1f) { "zone.y out of range" }
        require(suggestion in SUGGESTIONS) { "zone.suggestion invalid" }
        if (confidence != null) {
            require(confidence in 0f..1f) { "zone.confidence out of range" }
        }
    }

    /**
     * Floats become Doubles; a null confidence key is omitted.
     */
    fun toPayload(): Map<String, Any?> = buildMap {
        put("x", x.toDouble())
        put("y", y.toDouble())
        put("in", inZone)
        put("suggestion", suggestion)
        if (confidence != null) {
            put("confidence", confidence.toDouble())
        }
    }

    companion object {
        val SUGGESTIONS = setOf("STRIKE", "BALL", "EDGE", "UNKNOWN")
    }
}
