/*
 * Immutable card pairing a position, label, name and jersey with x/y coordinates; matchPlayerId
 * defaults to null.
 */
package com.brasarex.app.feature.match.presentation

data class FieldPlayerCard(
    val position: String,
    val label: String,
    val name: String,
    val jersey: String,
    val matchPlayerId: Long? = null,
    val xPercent: Float,
    val yPercent: Float,
    val anchorYFactor: Float = 0.5f,
)
