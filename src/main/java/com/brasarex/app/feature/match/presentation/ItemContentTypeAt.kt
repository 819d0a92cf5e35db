/*
 * Wraps a per-item content type function into a lookup by index, and may return null.
 */
package com.brasarex.app.feature.match.presentation

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
