package com.brasarex.app.feature.match.presentation

/** What a submit should do, given whether a match was already created. */
public enum class CreateMatchSubmitKind {
  /** No match created yet: create it, then swap sides if needed. */
  CreateThenMaybeSwap,
  /** Match already created but home is not the host: retry swapping the SAME match. */
  RetrySwap,
  /** Match already created and the host bats last: just open it. */
  SkipSwapAndOpen,
}
