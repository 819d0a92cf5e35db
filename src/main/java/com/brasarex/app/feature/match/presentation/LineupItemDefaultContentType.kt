/*
 * A content-type function that returns null for every item, whatever is passed.
 */
package com.brasarex.app.feature.match.presentation

object LineupItemDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
