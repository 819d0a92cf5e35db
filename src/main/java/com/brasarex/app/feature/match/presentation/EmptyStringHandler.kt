/*
 * A no-op string callback that ignores every value, null included.
 */
package com.brasarex.app.feature.match.presentation

internal object EmptyStringHandler : (String?) -> Unit {
    override fun invoke(value: String?) {}
}
