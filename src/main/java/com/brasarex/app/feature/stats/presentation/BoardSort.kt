/*
 * Private enum of four sort keys, usable only within this file.
 */
package com.brasarex.app.feature.stats.presentation

private enum class BoardSort { AVG, H, RBI, HR }
