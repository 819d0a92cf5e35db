/*
 * Enum with two zone input modes, GRID and CAMERA.
 */
package com.brasarex.app.feature.match.presentation

enum class ZoneInputMode { GRID, CAMERA }
