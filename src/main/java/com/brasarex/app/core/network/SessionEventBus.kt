/*
 * The app-wide channel for SessionEvent. The root NavHost collects events; ViewModels emit from
 * coroutines, and TokenAuthenticator, which runs on OkHttp threads, uses tryEmit.
 */
package com.brasarex.app.core.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class SessionEventBus @Inject constructor() {
    private val _events = MutableSharedFlow<SessionEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<SessionEvent> = _events.asSharedFlow()

    suspend fun emit(event: SessionEvent) = _events.emit(event)

    fun tryEmit(event: SessionEvent): Boolean = _events.tryEmit(event)
}
