package com.brasarex.app.feature.match.presentation

/** One occupant in the preview; [isBatter] marks the batter. */
internal data class FcPreviewPerson(val jersey: String, val name: String, val isBatter: Boolean)
