/*
 * Declares the set of team affairs rows in fixed order.
 */
package com.brasarex.app.feature.team.presentation

internal enum class AffairsRow { Review, JoinCode, Scorers, Managers, Transfer, Dissolve }
