/*
 * Supplies a constant-null lookup shaped as a function over any item.
 */
package com.brasarex.app.feature.team.presentation

/** Default content type for roster items: always null. */
private object RosterItemNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
