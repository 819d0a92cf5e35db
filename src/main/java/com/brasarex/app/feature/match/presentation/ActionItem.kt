package com.brasarex.app.feature.match.presentation

/** One action cell: label, code and hot flag. */
private data class ActionItem(val label: String, val code: String, val hot: Boolean)
