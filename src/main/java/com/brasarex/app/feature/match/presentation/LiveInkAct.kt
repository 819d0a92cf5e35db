/*
 * Accent ink of the live screen: the action colour used on the strike-zone surface.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.ui.graphics.Color

internal object LiveInkAct {
    val cyan = Color(0xFF06B6D4)
}
