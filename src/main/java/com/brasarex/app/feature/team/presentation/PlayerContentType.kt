/*
 * Maps an index to the content type that the given function derives from the candidate at that
 * position.
 */
package com.brasarex.app.feature.team.presentation

private class PlayerContentType(
    private val contentType: (TemplateCandidate) -> Any?,
    private val items: List<TemplateCandidate>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
