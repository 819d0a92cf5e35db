/*
 * Sheets the live screen can show; None means that no sheet is open.
 */
package com.brasarex.app.feature.match.presentation

enum class LiveSheet {
  None,
  More,
  Hit,
  BuntPro,
  Sub,
  Steal,
  Log,
  FcSimple,
  FcPro,
  SacFlyPro,
  Dp,
  Tp,
  DefPick,
  Ph,
  Pr,
  Cr,
  Skip,
  Insert,
  RunnerMove,
  Out,
}
