/*
 * Holds two reusable composable lambdas, each drawing a ScorecardCell from a fixed ScorecardMark.
 * Each lambda is created once, when the object is first used, and is identified by its integer
 * key.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.runtime.Composable

internal object ScorecardCellComposableSingletons {
  /**
   * The first mark passes its leading values by position, so what each one means depends on the
   * parameter order of ScorecardMark. It also sets one steal edge from 1 to 2 and a defense label.
   */
  @JvmField
  val lambda_1183688355 =
      androidx.compose.runtime.internal.composableLambdaInstance(
          1183688355, false,
          @Composable { ->
            com.brasarex.app.feature.stats.presentation.ScorecardCell(
                mark = com.brasarex.app.feature.stats.presentation.ScorecardMark(
                    "／", 1, false, 0, false, true, false, "9", listOf("B", "S", "F"),
                    stealEdges = listOf(com.brasarex.app.feature.stats.presentation.ScorecardStealEdge(1, 2)),
                    defense = "Ｓ",
                ),
            )
          }
      )

  /**
   * The second mark leaves the text empty and sets the count and out number by name.
   */
  @JvmField
  val lambda_1247077687 =
      androidx.compose.runtime.internal.composableLambdaInstance(
          -1247077687, false,
          @Composable { ->
            com.brasarex.app.feature.stats.presentation.ScorecardCell(
                mark = com.brasarex.app.feature.stats.presentation.ScorecardMark(
                    "", 0, true, count = "5-3", outNumber = 1,
                ),
            )
          }
      )
}
