/*
 * Ends the session and then resets navigation to login; it suspends, so it must be called from a
 * coroutine.
 */
package com.brasarex.app.navigation

import androidx.navigation.NavHostController
import com.brasarex.app.feature.auth.domain.AuthRepository

/**
 * Logout flow:
 * 1. Call authRepository.clearSession()
 * 2. Navigate to the login route with popUpTo(0) to clear the entire back stack
 *
 * "popUpTo(0) { inclusive = true }" removes ALL destinations from the
 * back stack, preventing the user from navigating back to any authenticated
 * screen after logout.
 */
suspend fun logoutAndNavigateToLogin(
    authRepository: AuthRepository,
    navController: NavHostController,
) {
    // If clearSession throws, the navigation below never runs and the exception propagates to the
    // caller.
    authRepository.clearSession()
    navController.navigate("login") {
        popUpTo(0) { inclusive = true }
        launchSingleTop = true
    }
}
