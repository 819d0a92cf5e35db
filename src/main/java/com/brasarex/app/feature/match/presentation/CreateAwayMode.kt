package com.brasarex.app.feature.match.presentation

/** How the away side is set up: as a virtual team or a linked one. */
public enum class CreateAwayMode { Virtual, Linked }
