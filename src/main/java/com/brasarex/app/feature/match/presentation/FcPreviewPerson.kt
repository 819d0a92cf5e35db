package com.brasarex.app.feature.match.presentation

/** One occupant in the preview; [isBatter] marks the batter. */
private data class FcPreviewPerson(val jersey: String, val name: String, val isBatter: Boolean)
