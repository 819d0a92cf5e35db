/*
 * File-private value tying a code to x/y coordinates; anchorYFactor defaults to 0.5.
 */
package com.brasarex.app.feature.match.presentation

private data class FieldPos(
    val code: String,
    val x: Float,
    val y: Float,
    val anchorYFactor: Float = 0.5f,
)
