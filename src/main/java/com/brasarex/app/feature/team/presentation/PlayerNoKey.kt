/*
 * Returns null for any argument, so no key is supplied.
 */
package com.brasarex.app.feature.team.presentation

private object PlayerNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
