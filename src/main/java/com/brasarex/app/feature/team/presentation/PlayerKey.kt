/*
 * Maps an index to a key computed from the candidate at that index.
 */
package com.brasarex.app.feature.team.presentation

private class PlayerKey(
    private val key: (TemplateCandidate) -> Any,
    private val items: List<TemplateCandidate>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
