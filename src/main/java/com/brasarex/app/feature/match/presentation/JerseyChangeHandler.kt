/*
 * Forwards each jersey text edit to the callback with its fixed slot index.
 */
package com.brasarex.app.feature.match.presentation

internal class JerseyChangeHandler(
    private val onJerseyChange: (Int, String) -> Unit,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(it: String) = onJerseyChange(index, it)
}
