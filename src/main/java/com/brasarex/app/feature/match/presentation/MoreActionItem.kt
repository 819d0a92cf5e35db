/*
 * Pairs a label and term key with an optional code and a MoreActionKind.
 */
package com.brasarex.app.feature.match.presentation

data class MoreActionItem(
    val label: String,
    val termKey: String,
    val code: String?,
    val kind: MoreActionKind,
)
