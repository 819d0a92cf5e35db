package com.brasarex.app.feature.match.presentation

/** A runner on [base]. */
internal data class FcBaseRunner(val base: String, val jersey: String, val name: String)
