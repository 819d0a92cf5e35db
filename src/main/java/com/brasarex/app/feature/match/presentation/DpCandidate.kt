package com.brasarex.app.feature.match.presentation

/** One picker candidate: role, jersey, name and display label. */
internal data class DpCandidate(
  val role: String,
  val jersey: String,
  val name: String,
  val label: String,
)
