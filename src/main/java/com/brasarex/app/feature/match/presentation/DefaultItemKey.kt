/*
 * Returns null for every item, whatever the input.
 */
package com.brasarex.app.feature.match.presentation

object DefaultItemKey : (Any?) -> Any? {
    // Default content type: no item declares one.
    override fun invoke(item: Any?): Any? = null
}
