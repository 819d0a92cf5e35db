/*
 * The root navigation graph: sign-in, the four-tab shell and every screen opened from it. Its
 * route strings and arguments come from NavRoutes; numeric ids travel as Long. It also listens to
 * the session bus, so an ended session (a failed token refresh, a logout) lands on login.
 */
package com.brasarex.app.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brasarex.app.core.ui.navigation.NavRoutes
import com.brasarex.app.feature.auth.presentation.ForgotPasswordRoute
import com.brasarex.app.feature.auth.presentation.LoginRoute
import com.brasarex.app.feature.auth.presentation.RegisterRoute
import com.brasarex.app.feature.auth.presentation.VerifyEmailRoute
import com.brasarex.app.feature.event.presentation.CreateEventRoute
import com.brasarex.app.feature.event.presentation.EventBoardRoute
import com.brasarex.app.feature.legal.presentation.PrivacyConsentRoute
import com.brasarex.app.feature.me.presentation.DeleteAccountRoute
import com.brasarex.app.feature.share.presentation.SharePublicRoute
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

@Composable
fun AppNavHost(
    startDestination: String,
    navController: NavHostController = rememberNavController(),
) {
    val context = LocalContext.current
    val entryPoint = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, NavHostEntryPoint::class.java)
    }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        entryPoint.sessionEventBus().events.collect(SessionEventCollector(entryPoint.userPreferences(), navController))
    }
    val logoutAndReset: () -> Unit = {
        scope.launch { logoutAndNavigateToLogin(entryPoint.authRepository(), navController) }
    }
    // Leaves [from] for [route], removing [from] from the back stack.
    fun NavHostController.replace(route: String, from: String) = navigate(route) {
        popUpTo(from) { inclusive = true }
        launchSingleTop = true
    }

    // Events and sharing (issue 11): a share link that opened the app is shown in the public viewer
    // (once: a recreated activity finds the viewer already on its restored back stack).
    LaunchedEffect(navController) {
        val token = (context as? Activity)?.intent?.data?.path?.substringAfter("/public/share/", "")?.trim('/')
        if (!token.isNullOrEmpty() && navController.currentDestination?.route != NavRoutes.SHARE_PUBLIC) {
            navController.navigate(NavRoutes.sharePublic(token))
        }
    }

    NavHost(navController = navController, startDestination = startDestination) {
        composable(NavRoutes.PRIVACY_CONSENT) {
            PrivacyConsentRoute(onAccepted = {
                val next = if (entryPoint.userPreferences().isLoggedIn()) NavRoutes.MAIN else NavRoutes.LOGIN
                navController.replace(next, NavRoutes.PRIVACY_CONSENT)
            })
        }
        composable(NavRoutes.LOGIN) {
            LoginRoute(
                onLoggedIn = { sessionScope ->
                    val next = if (sessionScope == "DELETION_CANCEL_ONLY") NavRoutes.DELETE_ACCOUNT else NavRoutes.MAIN
                    navController.replace(next, NavRoutes.LOGIN)
                },
                onNavigateRegister = { navController.navigate(NavRoutes.REGISTER) },
                onNavigateForgotPassword = { navController.navigate(NavRoutes.FORGOT_PASSWORD) },
            )
        }
        composable(NavRoutes.REGISTER) {
            RegisterRoute(
                onRegistered = { email -> navController.replace(NavRoutes.verifyEmail(email), NavRoutes.REGISTER) },
                onNavigateLogin = { navController.popBackStack() },
            )
        }
        composable(
            NavRoutes.VERIFY_EMAIL,
            arguments = listOf(navArgument(NavRoutes.ARG_EMAIL) { type = NavType.StringType; defaultValue = "" }),
        ) {
            VerifyEmailRoute(
                onVerified = { navController.popBackStack(NavRoutes.LOGIN, inclusive = false) },
                onBack = { navController.popBackStack() },
            )
        }
        composable(NavRoutes.FORGOT_PASSWORD) {
            ForgotPasswordRoute(
                onResetDone = { navController.popBackStack(NavRoutes.LOGIN, inclusive = false) },
                onBack = { navController.popBackStack() },
            )
        }
        composable(NavRoutes.MAIN) {
            MainScaffold(rootNavController = navController)
        }
        // Events and sharing (issue 11)
        composable(NavRoutes.CREATE_EVENT) {
            CreateEventRoute(
                onDone = { eventId -> navController.replace(NavRoutes.eventBoard(eventId), NavRoutes.CREATE_EVENT) },
                onBack = { navController.popBackStack() },
            )
        }
        composable(
            NavRoutes.EVENT_BOARD,
            arguments = listOf(navArgument(NavRoutes.ARG_EVENT_ID) { type = NavType.LongType }),
        ) {
            EventBoardRoute(
                onBack = { navController.popBackStack() },
                onOpenLineup = { matchId -> navController.navigate(NavRoutes.lineup(matchId)) },
            )
        }
        composable(
            NavRoutes.SHARE_PUBLIC,
            arguments = listOf(navArgument(NavRoutes.ARG_SHARE_TOKEN) { type = NavType.StringType }),
        ) {
            SharePublicRoute(onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.DELETE_ACCOUNT) {
            DeleteAccountRoute(
                onBack = { navController.popBackStack() },
                onOpenTeam = { navController.replace(NavRoutes.MAIN, NavRoutes.DELETE_ACCOUNT) },
                onRequestedLogout = logoutAndReset,
                onCancelledRestored = {
                    navController.navigate(NavRoutes.MAIN) {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                },
            )
        }
    }
}
