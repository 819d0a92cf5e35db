/*
 * Three distinct marks that a roster pick can carry.
 */
package com.brasarex.app.feature.team.presentation

internal enum class PickMark { Scorer, IsVice, IsAdmin }
