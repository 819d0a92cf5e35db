/*
 * Session-wide events that the root navigation reacts to. LoggedOut is sent when the session ends
 * outside a screen's control (the token refresh failed) or by an explicit logout.
 */
package com.brasarex.app.core.network

sealed interface SessionEvent {
    data object LoggedOut : SessionEvent
}
