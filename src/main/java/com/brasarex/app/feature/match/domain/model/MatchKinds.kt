/*
 * Reduces free-form match kind strings to one of two fixed constants.
 */
package com.brasarex.app.feature.match.domain.model

object MatchKinds {
    const val OFFICIAL = "OFFICIAL"
    const val TRAINING = "TRAINING"

    /**
     * The match ignores case, so "training" gives TRAINING, while null or any other value falls
     * back to OFFICIAL.
     */
    fun normalize(raw: String?): String = when {
        raw.equals(TRAINING, ignoreCase = true) -> TRAINING
        else -> OFFICIAL
    }

    fun isTraining(raw: String?): Boolean = normalize(raw) == TRAINING
}
