/*
 * Forwards each chosen position string, possibly null, with the fixed slot index.
 */
package com.brasarex.app.feature.match.presentation

internal class PositionSelectHandler(
    private val onSelectPosition: (Int, String?) -> Unit,
    private val index: Int,
) : (String?) -> Unit {
    override fun invoke(it: String?) = onSelectPosition(index, it)
}
