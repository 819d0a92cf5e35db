/*
 * Turns session events into navigation: on a LoggedOut event it reads the stored privacy policy
 * version, picks the login or consent route from it, and replaces the entire back stack with that
 * route.
 */
package com.brasarex.app.navigation

import androidx.navigation.NavHostController
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.legal.LegalUrls
import com.brasarex.app.core.network.SessionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SessionEventCollector(
    private val userPreferences: UserPreferences,
    private val navController: NavHostController,
) : FlowCollector<SessionEvent> {
    override suspend fun emit(event: SessionEvent) {
        when (event) {
            SessionEvent.LoggedOut -> {
                val policyVersion = userPreferences.getPrivacyPolicyVersion()
                // Users who already accepted the current policy version go straight to login.
                val route = if (policyVersion == LegalUrls.PRIVACY_VERSION) "login" else "privacy_consent"
                navController.navigate(route) {
                    // Popping destination 0 inclusively empties the whole stack, so Back cannot
                    // reach screens from the ended session; launchSingleTop prevents stacking a
                    // duplicate.
                    popUpTo(0) { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
    }
}
