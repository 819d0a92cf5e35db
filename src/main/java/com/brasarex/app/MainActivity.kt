/*
 * The app's one activity. It applies the stored palette app-wide, picks where the user starts
 * (privacy consent until the current policy is accepted, then login, the delete-account screen for
 * a session that may only cancel its deletion, else the four tabs) and hosts the root navigation.
 */
package com.brasarex.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.legal.LegalUrls
import com.brasarex.app.core.ui.navigation.NavRoutes
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.SgThemeCode
import com.brasarex.app.navigation.AppNavHost
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are read once before the first frame, so the app never flashes another
        // screen or palette first.
        val (startDestination, storedTheme) = runBlocking {
            startDestination() to userPreferences.getThemeCode()
        }
        setContent {
            val themeCode by userPreferences.themeCode.collectAsState(initial = storedTheme)
            SgTheme(code = SgThemeCode.fromId(themeCode)) {
                AppNavHost(startDestination = startDestination)
            }
        }
    }

    private suspend fun startDestination(): String = when {
        userPreferences.getPrivacyPolicyVersion() != LegalUrls.PRIVACY_VERSION -> NavRoutes.PRIVACY_CONSENT
        !userPreferences.isLoggedIn() -> NavRoutes.LOGIN
        userPreferences.isDeletionCancelOnly() -> NavRoutes.DELETE_ACCOUNT
        else -> NavRoutes.MAIN
    }
}
