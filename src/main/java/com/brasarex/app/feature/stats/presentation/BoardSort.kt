/*
 * Enum of the four sort keys of the batting board.
 */
package com.brasarex.app.feature.stats.presentation

internal enum class BoardSort { AVG, H, RBI, HR }
