/*
 * Builds the signed-in main screen: a Scaffold whose bottom bar switches four tab destinations in
 * an inner NavHost, while every deeper screen opened from a tab is pushed onto the separate
 * rootNavController. Tab switches use the inner controller with saved and restored state, so each
 * tab comes back as the user left it. One update view model feeds the bottom bar flag, the "me"
 * tab row and the dialogs drawn after the Scaffold. That view model is also told each time the
 * host lifecycle resumes.
 */
package com.brasarex.app.navigation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.brasarex.app.core.ui.navigation.NavRoutes
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.feature.match.presentation.MatchesRoute
import com.brasarex.app.feature.me.presentation.MeRoute
import com.brasarex.app.feature.stats.presentation.StatsRoute
import com.brasarex.app.feature.team.presentation.TeamHomeRoute
import com.brasarex.app.feature.update.presentation.AppUpdateDialogs
import com.brasarex.app.feature.update.presentation.AppUpdateViewModel

/**
 * Main authenticated shell: 底部 4 tab（赛事 / 球队 / 数据 / 我的）+ 底部 BottomNavBar + 内层
 * NavHost。Tab 内进入的子流程页由顶层导航承载。
 *
 * @param rootNavController 顶层导航控制器：登录 / 注销及子流程页由顶层承载
 */
@Composable
fun MainScaffold(
    rootNavController: NavHostController,
    modifier: Modifier = Modifier,
) {
    // This controller holds only the four tab routes and is separate from rootNavController, which
    // is why every sub-flow callback below navigates on the root one instead.
    val navController = rememberNavController()
    // Reading the entry as state makes the bottom bar recompose when the tab changes; the route
    // can be null until the NavHost has placed its start destination.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

    // The view model is requested outside the inner NavHost, so one instance serves all tabs and
    // the dialogs rather than one per tab entry.
    val updateViewModel: AppUpdateViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background show up on return.
    val updateState by updateViewModel.uiState.collectAsStateWithLifecycle()

    // App 从后台切回前台 → 通知 updateViewModel
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the owner, so a new owner gets a fresh observer and the old one is
    // removed first.
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle that is already resumed replays ON_RESUME, so
        // onHostResume also runs once right after registration, not only on later returns from the
        // background.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) updateViewModel.onHostResume()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps the lifecycle from holding the view model
        // callback after this screen leaves composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Zero content insets mean the content is not padded for system bars; only the bottom padding
    // reserved by the bar is applied to the NavHost.
    Scaffold(
        modifier = modifier,
        containerColor = bgPage,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        bottomBar = {
            BottomNavBar(
                currentRoute = currentRoute,
                onTabSelected = { route ->
                    navController.navigate(route) {
                        // Example: going from "matches" to "stats" pops back to the start
                        // destination "matches" and saves the popped entries, so the stack never
                        // grows with tab hops.
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        // Tapping the tab that is already shown does not push a second copy of it.
                        launchSingleTop = true
                        // Restores whatever the earlier popUpTo saved for the chosen tab, such as
                        // its scroll or inner screens.
                        restoreState = true
                    }
                },
                myTabHasUpdate = updateState.available != null,
            )
        },
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = "matches",
            modifier = Modifier.padding(bottom = padding.calculateBottomPadding()),
        ) {
            // ========== 赛事 Tab（默认 Tab）==========
            composable("matches") {
                // onOpenMatch picks the screen by status: "FINISHED" opens the result, "LIVE"
                // opens live play, and any other value, including an unknown one, opens the
                // lineup.
                MatchesRoute(
                    onCreateMatch = { type ->
                        rootNavController.navigate(NavRoutes.createMatch(type))
                    },
                    onCreateEvent = {
                        rootNavController.navigate("create_event")
                    },
                    onOpenEvent = { eventId ->
                        rootNavController.navigate(NavRoutes.eventBoard(eventId))
                    },
                    onOpenMatch = { meta ->
                        when (meta.status) {
                            "FINISHED" -> rootNavController.navigate(NavRoutes.result(meta.matchId))
                            "LIVE" -> rootNavController.navigate(NavRoutes.live(meta.matchId))
                            else -> rootNavController.navigate(NavRoutes.lineup(meta.matchId))
                        }
                    },
                )
            }

            // ========== 球队 Tab ==========
            composable("team") {
                // Every team action goes to a fixed route on the root controller; none carries an
                // argument.
                TeamHomeRoute(
                    onCreateTeamClick = { rootNavController.navigate("create_team") },
                    onJoinTeamClick = { rootNavController.navigate("join_team") },
                    onRosterClick = { rootNavController.navigate("roster") },
                    onFormationClick = { rootNavController.navigate("lineup_templates") },
                    onAffairsClick = { rootNavController.navigate("team_affairs") },
                )
            }

            // ========== 数据 Tab ==========
            composable("stats") {
                // Callbacks that carry an id or kind build their route through NavRoutes, and the
                // rest use fixed strings; "stats_career" is also reachable from the "me" tab.
                StatsRoute(
                    onOpenResult = { id -> rootNavController.navigate(NavRoutes.result(id)) },
                    onOpenReplay = { id -> rootNavController.navigate(NavRoutes.statsReplay(id)) },
                    onOpenSheet = { id -> rootNavController.navigate(NavRoutes.statsSheet(id)) },
                    onOpenScorecard = { id -> rootNavController.navigate(NavRoutes.statsScorecard(id)) },
                    onOpenLeaderboard = { rootNavController.navigate("stats_board") },
                    onOpenTeamStats = { rootNavController.navigate("stats_team") },
                    onOpenMeSeason = { kind -> rootNavController.navigate(NavRoutes.statsMeSeason(kind)) },
                    onOpenMeMatch = { kind -> rootNavController.navigate(NavRoutes.statsMeMatch(kind)) },
                    onOpenCareer = { rootNavController.navigate("stats_career") },
                )
            }

            // ========== 我的 Tab ==========
            composable("me") {
                // Only this tab receives the update details: the available version name is null
                // when no update is known.
                MeRoute(
                    onLogout = {
                        rootNavController.navigate("login") {
                            popUpTo(0) { inclusive = true }
                            // The single-top flag keeps a second login entry from being stacked if
                            // login is already on top.
                            launchSingleTop = true
                        }
                    },
                    onOpenAccount = { rootNavController.navigate("account") },
                    onOpenCareer = { rootNavController.navigate("stats_career") },
                    onOpenAppearance = { rootNavController.navigate("appearance") },
                    onOpenAbout = { rootNavController.navigate("about") },
                    availableVersionName = updateState.available?.versionName,
                    updateChecking = updateState.checking,
                    onUpdateRowClick = updateViewModel::onUpdateRowClick,
                )
            }
        }
    }

    // 更新弹窗叠在最上层
    AppUpdateDialogs(
        state = updateState,
        onDismiss = updateViewModel::dismissPrompt,
        onDownload = updateViewModel::confirmDownload,
        onOpenSettings = updateViewModel::openInstallSettings,
    )
}
