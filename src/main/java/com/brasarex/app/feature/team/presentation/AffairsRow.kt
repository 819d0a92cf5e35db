/*
 * Declares the file-private set of team affairs rows in fixed order.
 */
package com.brasarex.app.feature.team.presentation

private enum class AffairsRow { Review, JoinCode, Scorers, Managers, Transfer, Dissolve }
