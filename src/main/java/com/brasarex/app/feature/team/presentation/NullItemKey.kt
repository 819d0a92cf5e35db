/*
 * Singleton function object whose Nothing? return type allows null as its only result.
 */
package com.brasarex.app.feature.team.presentation

// Default item key: every item maps to no key.
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
