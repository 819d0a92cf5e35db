/*
 * Pure functions decide the create-match submit: which step to take, whether sides need swapping
 * after creation, which name is home, and which blank name to prompt for. None keep state, so each
 * result follows only from its arguments.
 */
package com.brasarex.app.feature.match.presentation

/*
 * Pure decisions for the create-match submit, kept apart so the rules are unit-testable.
 */

/**
 * Resolve the submit based on re-entry state.
 * - No match yet: create, then swap if needed.
 * - Match already created and the host bats last: just open (no swap, no duplicate match).
 * - Match already created otherwise: retry swapping the SAME match id (no duplicate match).
 */
public fun resolveCreateMatchSubmitKind(
  pendingSwapMatchId: Long?,
  hostBatsLast: Boolean,
): CreateMatchSubmitKind = when {
  // A null id is checked first, so (null, true) still creates rather than opening.
  pendingSwapMatchId == null -> CreateMatchSubmitKind.CreateThenMaybeSwap
  hostBatsLast -> CreateMatchSubmitKind.SkipSwapAndOpen
  else -> CreateMatchSubmitKind.RetrySwap
}

/** Sides must be swapped after creating when the home side source is unknown or is the host. */
public fun needsSwapSidesAfterCreate(homeSideSource: String?): Boolean =
  homeSideSource == null || homeSideSource == "HOST"

/** Whose team bats last (HOME) given the bats-last toggle and the two names. */
public fun homeSideName(hostBatsLast: Boolean, hostName: String, opponentName: String): String =
  if (hostBatsLast) hostName else opponentName

/**
 * The single prompt for an empty name: host first, then opponent unless the host bats last,
 * else none.
 */
public fun resolveEmptyNameHint(
  hostBatsLast: Boolean,
  hostName: String,
  opponentName: String,
): CreateMatchNameHint = when {
  // Host is checked first, so with both names blank only Host is returned.
  hostName.isBlank() -> CreateMatchNameHint.Host
  // With hostBatsLast true, a blank opponent gives None.
  !hostBatsLast && opponentName.isBlank() -> CreateMatchNameHint.Opponent
  else -> CreateMatchNameHint.None
}
