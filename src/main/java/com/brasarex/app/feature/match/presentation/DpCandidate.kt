package com.brasarex.app.feature.match.presentation

/** One picker candidate: role, jersey, name and display label. */
private data class DpCandidate(
  val role: String,
  val jersey: String,
  val name: String,
  val label: String,
)
