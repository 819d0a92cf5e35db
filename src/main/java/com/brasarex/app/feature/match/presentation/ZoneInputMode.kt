/*
 * Enum with two zone input modes, GRID and CAMERA.
 */
package com.brasarex.app.feature.match.presentation

internal enum class ZoneInputMode { GRID, CAMERA }
