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
import com.brasarex.app.feature.match.presentation.CreateMatchRoute
import com.brasarex.app.feature.match.presentation.LineupRoute
import com.brasarex.app.feature.match.presentation.ResultRoute
import com.brasarex.app.feature.match.presentation.LiveRoute
import com.brasarex.app.feature.me.presentation.AboutRoute
import com.brasarex.app.feature.me.presentation.AccountRoute
import com.brasarex.app.feature.me.presentation.AppearanceRoute
import com.brasarex.app.feature.me.presentation.DeleteAccountRoute
import com.brasarex.app.feature.share.presentation.SharePublicRoute
import com.brasarex.app.feature.stats.presentation.StatsBoardRoute
import com.brasarex.app.feature.stats.presentation.StatsCareerRoute
import com.brasarex.app.feature.stats.presentation.StatsMeMatchRoute
import com.brasarex.app.feature.stats.presentation.StatsMeSeasonRoute
import com.brasarex.app.feature.stats.presentation.StatsReplayRoute
import com.brasarex.app.feature.stats.presentation.StatsScorecardRoute
import com.brasarex.app.feature.stats.presentation.StatsSheetRoute
import com.brasarex.app.feature.stats.presentation.StatsTeamScreen
import com.brasarex.app.feature.team.presentation.AddMembersRoute
import com.brasarex.app.feature.team.presentation.CreateTeamRoute
import com.brasarex.app.feature.team.presentation.JoinReviewRoute
import com.brasarex.app.feature.team.presentation.JoinTeamRoute
import com.brasarex.app.feature.team.presentation.LineupTemplateEditRoute
import com.brasarex.app.feature.team.presentation.LineupTemplatesRoute
import com.brasarex.app.feature.team.presentation.ManagersRoute
import com.brasarex.app.feature.team.presentation.RosterRoute
import com.brasarex.app.feature.team.presentation.TeamAffairsRoute
import com.brasarex.app.feature.team.presentation.TransferCaptainRoute
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds the whole graph over one navController. The same controller goes to the session collector
 * and to MainScaffold as its root controller, so sign-in, the shell and every pushed screen share
 * one back stack.
 */
@Composable
fun AppNavHost(
    startDestination: String,
    navController: NavHostController = rememberNavController(),
) {
    // The Hilt entry point is looked up once per composition and then reused across
    // recompositions. It is the only source of the session bus, preferences and auth repository
    // used below.
    val context = LocalContext.current
    val entryPoint = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, NavHostEntryPoint::class.java)
    }
    // This scope belongs to the host's own composition, so work launched in it keeps running while
    // destinations come and go. It is cancelled only when AppNavHost leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on Unit, this effect starts once and is not restarted by recomposition.
    LaunchedEffect(Unit) {
        // The collector reads the stored policy version before it navigates; navigation must go on
        // the main thread whichever thread that read resumes on.
        withContext(Dispatchers.Main.immediate) {
            // collect suspends until the bus flow completes, so this one subscription lasts as
            // long as the host is composed.
            entryPoint.sessionEventBus().events.collect(SessionEventCollector(entryPoint.userPreferences(), navController))
        }
    }
    // Passed to DeleteAccountRoute as onRequestedLogout. Launching in the host's scope lets the
    // logout and the move to login finish even though that move removes the delete screen that
    // asked for it.
    val logoutAndReset: () -> Unit = {
        // Navigation must run on the main thread, wherever clearing the session resumes.
        scope.launch(Dispatchers.Main.immediate) { logoutAndNavigateToLogin(entryPoint.authRepository(), navController) }
    }
    // Leaves [from] for [route], removing [from] from the back stack.
    fun NavHostController.replace(route: String, from: String) = navigate(route) {
        // popUpTo(from) inclusive drops [from] and everything above it. For example, LOGIN → MAIN
        // leaves no LOGIN entry, so pressing back on MAIN does not return to the sign-in form.
        popUpTo(from) { inclusive = true }
        // If the route is already on top of the stack, no second copy is pushed.
        launchSingleTop = true
    }

    // Events and sharing: a share link that opened the app is shown in the public viewer
    // (once: a recreated activity finds the viewer already on its restored back stack).
    LaunchedEffect(navController) {
        // The token is the part of the launch intent's path after "/public/share/", with slashes
        // trimmed from both ends; "/public/share/abc/" gives "abc". A path without that marker
        // gives an empty result, and a context that is not an Activity gives null. Either way
        // nothing opens.
        val token = (context as? Activity)?.intent?.data?.path?.substringAfter("/public/share/", "")?.trim('/')
        if (!token.isNullOrEmpty() && navController.currentDestination?.route != NavRoutes.SHARE_PUBLIC) {
            // Pushed on top of the start destination, so back from the viewer returns to it.
            navController.navigate(NavRoutes.sharePublic(token))
        }
    }

    NavHost(navController = navController, startDestination = startDestination) {
        composable(NavRoutes.PRIVACY_CONSENT) {
            // After consent, a logged-in user goes to MAIN and anyone else to LOGIN. Consent is
            // removed from the stack either way.
            PrivacyConsentRoute(onAccepted = {
                val next = if (entryPoint.userPreferences().isLoggedIn()) NavRoutes.MAIN else NavRoutes.LOGIN
                navController.replace(next, NavRoutes.PRIVACY_CONSENT)
            })
        }
        composable(NavRoutes.LOGIN) {
            // A session scope of "DELETION_CANCEL_ONLY" opens DELETE_ACCOUNT instead of MAIN; any
            // other value opens MAIN. The login screen is removed in both cases.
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
            // Verify replaces register, so back from the verify screen skips the registration
            // form.
            RegisterRoute(
                onRegistered = { email -> navController.replace(NavRoutes.verifyEmail(email), NavRoutes.REGISTER) },
                onNavigateLogin = { navController.popBackStack() },
            )
        }
        // The email argument has a default, so a route without it still matches.
        composable(
            NavRoutes.VERIFY_EMAIL,
            arguments = listOf(navArgument(NavRoutes.ARG_EMAIL) { type = NavType.StringType; defaultValue = "" }),
        ) {
            // Success pops back to LOGIN but keeps LOGIN, dropping this screen and anything above
            // it.
            VerifyEmailRoute(
                onVerified = { navController.popBackStack(NavRoutes.LOGIN, inclusive = false) },
                onBack = { navController.popBackStack() },
            )
        }
        composable(NavRoutes.FORGOT_PASSWORD) {
            // The same return to a kept LOGIN entry as after email verification.
            ForgotPasswordRoute(
                onResetDone = { navController.popBackStack(NavRoutes.LOGIN, inclusive = false) },
                onBack = { navController.popBackStack() },
            )
        }
        composable(NavRoutes.MAIN) {
            // MainScaffold gets this root controller rather than one of its own, so anything it
            // navigates with it lands in this graph.
            MainScaffold(rootNavController = navController)
        }
        // Events and sharing
        composable(NavRoutes.CREATE_EVENT) {
            CreateEventRoute(
                onDone = { eventId -> navController.replace(NavRoutes.eventBoard(eventId), NavRoutes.CREATE_EVENT) },
                onBack = { navController.popBackStack() },
            )
        }
        // The event id has no default, so only a route that carries a Long id matches.
        composable(
            NavRoutes.EVENT_BOARD,
            arguments = listOf(navArgument(NavRoutes.ARG_EVENT_ID) { type = NavType.LongType }),
        ) {
            EventBoardRoute(
                onBack = { navController.popBackStack() },
                onOpenLineup = { matchId -> navController.navigate(NavRoutes.lineup(matchId)) },
            )
        }
        // The share token is required and is read as a string.
        composable(
            NavRoutes.SHARE_PUBLIC,
            arguments = listOf(navArgument(NavRoutes.ARG_SHARE_TOKEN) { type = NavType.StringType }),
        ) {
            SharePublicRoute(onBack = { navController.popBackStack() })
        }
        // Stats
        val back: () -> Unit = { navController.popBackStack() }
        // One argument list is shared by the seven destinations keyed by a Long match id: the four
        // stats screens, LIVE, LINEUP and RESULT.
        val matchIdArg = listOf(navArgument(NavRoutes.ARG_MATCH_ID) { type = NavType.LongType })
        composable(NavRoutes.STATS_BOARD) { StatsBoardRoute(onBack = back) }
        composable(NavRoutes.STATS_TEAM) {
            StatsTeamScreen(onBack = back, onOpenStats = back, onOpenBoard = { navController.navigate(NavRoutes.STATS_BOARD) })
        }
        composable(NavRoutes.STATS_CAREER) {
            // Opening a team season pushes a new entry. Because neither this nor the season
            // screen's career link uses launchSingleTop, career → season → career leaves three
            // entries on the stack.
            StatsCareerRoute(onBack = back, onOpenTeamSeason = { teamId -> navController.navigate(NavRoutes.statsMeSeason(teamId)) })
        }
        // The team id is required and is read as a Long.
        composable(
            NavRoutes.STATS_ME_SEASON,
            arguments = listOf(navArgument(NavRoutes.ARG_TEAM_ID) { type = NavType.LongType }),
        ) {
            StatsMeSeasonRoute(onBack = back, onOpenCareer = { navController.navigate(NavRoutes.STATS_CAREER) })
        }
        composable(NavRoutes.STATS_ME_MATCH, arguments = matchIdArg) { StatsMeMatchRoute(onBack = back) }
        composable(NavRoutes.STATS_REPLAY, arguments = matchIdArg) { StatsReplayRoute(onBack = back) }
        composable(NavRoutes.STATS_SHEET, arguments = matchIdArg) { StatsSheetRoute(onBack = back) }
        composable(NavRoutes.STATS_SCORECARD, arguments = matchIdArg) { StatsScorecardRoute(onBack = back) }
        // The me tab
        composable(NavRoutes.ACCOUNT) {
            AccountRoute(onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.APPEARANCE) {
            AppearanceRoute(onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.ABOUT) {
            // Delete account is pushed over About, so back returns to About.
            AboutRoute(
                onBack = { navController.popBackStack() },
                onOpenDeleteAccount = { navController.navigate(NavRoutes.DELETE_ACCOUNT) },
            )
        }
        composable(NavRoutes.DELETE_ACCOUNT) {
            DeleteAccountRoute(
                onBack = { navController.popBackStack() },
                onOpenTeam = { navController.replace(NavRoutes.MAIN, NavRoutes.DELETE_ACCOUNT) },
                onRequestedLogout = logoutAndReset,
                onCancelledRestored = {
                    navController.navigate(NavRoutes.MAIN) {
                        // Unlike onOpenTeam, which pops only up to DELETE_ACCOUNT, this pops with
                        // popUpTo(0) inclusive before opening MAIN.
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                },
            )
        }
        // Match: live scoring
        composable(NavRoutes.LIVE, arguments = matchIdArg) {
            LiveRoute(
                onFinished = { matchId -> navController.replace(NavRoutes.result(matchId), NavRoutes.LIVE) },
                onBack = { navController.popBackStack() },
            )
        }
        // Team
        composable(NavRoutes.CREATE_TEAM) {
            // Creating a team ends the same way as going back: one pop.
            CreateTeamRoute(onCreated = { navController.popBackStack() }, onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.JOIN_TEAM) {
            // Sending a join application also ends with one pop.
            JoinTeamRoute(onApplied = { navController.popBackStack() }, onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.JOIN_REVIEW) {
            JoinReviewRoute(onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.ROSTER) {
            // Add members is pushed over the roster, so back returns to the roster.
            RosterRoute(onAdd = { navController.navigate(NavRoutes.ADD_MEMBERS) }, onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.ADD_MEMBERS) {
            AddMembersRoute(onBack = { navController.popBackStack() })
        }
        composable(NavRoutes.LINEUP_TEMPLATES) {
            LineupTemplatesRoute(
                onBack = { navController.popBackStack() },
                onOpen = { id -> navController.navigate(NavRoutes.lineupTemplate(id)) },
                onCreate = { navController.navigate(NavRoutes.lineupTemplateCreate()) },
            )
        }
        composable(
            NavRoutes.LINEUP_TEMPLATE,
            arguments = listOf(navArgument(NavRoutes.ARG_TEMPLATE_ID) { type = NavType.LongType }),
        ) {
            // Deleting a template leaves the editor the same way back does.
            LineupTemplateEditRoute(onBack = { navController.popBackStack() }, onDeleted = { navController.popBackStack() })
        }
        composable(NavRoutes.TEAM_AFFAIRS) {
            TeamAffairsRoute(
                onBack = { navController.popBackStack() },
                onOpenJoinReview = { navController.navigate(NavRoutes.JOIN_REVIEW) },
                onOpenManagers = { navController.navigate(NavRoutes.TEAM_MANAGERS) },
                onOpenTransferCaptain = { navController.navigate(NavRoutes.TRANSFER_CAPTAIN) },
                onDissolved = { navController.popBackStack(NavRoutes.MAIN, inclusive = false) },
            )
        }
        composable(NavRoutes.TEAM_MANAGERS) {
            // Saving managers ends with one pop.
            ManagersRoute(onBack = { navController.popBackStack() }, onSaved = { navController.popBackStack() })
        }
        composable(NavRoutes.TRANSFER_CAPTAIN) {
            // The former captain may no longer open team affairs, so the transfer ends on the team tab.
            TransferCaptainRoute(
                onBack = { navController.popBackStack() },
                onTransferred = { navController.popBackStack(NavRoutes.MAIN, inclusive = false) },
            )
        }
        // Match: create, lineup, result
        composable(
            NavRoutes.CREATE_MATCH,
            arguments = listOf(navArgument(NavRoutes.ARG_MATCH_KIND) { type = NavType.StringType }),
        ) {
            CreateMatchRoute(
                onCreated = { matchId -> navController.replace(NavRoutes.lineup(matchId), NavRoutes.CREATE_MATCH) },
                onBack = { navController.popBackStack() },
            )
        }
        composable(NavRoutes.LINEUP, arguments = matchIdArg) {
            LineupRoute(
                onBack = { navController.popBackStack() },
                onStarted = { matchId -> navController.replace(NavRoutes.live(matchId), NavRoutes.LINEUP) },
            )
        }
        composable(NavRoutes.RESULT, arguments = matchIdArg) {
            ResultRoute(
                onBack = { navController.popBackStack() },
                onOpenScorecard = { matchId -> navController.navigate(NavRoutes.statsScorecard(matchId)) },
            )
        }
    }
}
