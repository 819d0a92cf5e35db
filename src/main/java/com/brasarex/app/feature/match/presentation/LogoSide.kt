/*
 * The two sides, home and away.
 */
package com.brasarex.app.feature.match.presentation

enum class LogoSide {
  HOME,
  AWAY,
}
