/*
 * Defines route patterns and the builders that fill them in for navigation. Patterns put argument
 * names in braces, either as path segments or, for email verification, as a query parameter. Each
 * builder must produce exactly the same prefix as its pattern, or the destination will not match.
 * Numeric IDs are inserted unchanged, while free-text values are percent-encoded with Uri.encode
 * first.
 */
package com.brasarex.app.core.ui.navigation

import android.net.Uri

/** Central route names for [NavHost]. Prefer [createMatch] / [live] / [result] helpers. */
object NavRoutes {
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val FORGOT_PASSWORD = "forgot_password"
    const val VERIFY_EMAIL_BASE = "verify_email"
    const val ARG_EMAIL = "email"
    const val VERIFY_EMAIL = "$VERIFY_EMAIL_BASE?$ARG_EMAIL={$ARG_EMAIL}"

    /** URL-encode email for nav query. */
    fun verifyEmail(email: String): String =
        "$VERIFY_EMAIL_BASE?$ARG_EMAIL=${Uri.encode(email)}"

    const val CREATE_TEAM = "create_team"
    const val JOIN_TEAM = "join_team"
    const val JOIN_REVIEW = "join_review"

    const val MAIN = "main"
    const val MATCHES = "matches"
    const val CREATE_EVENT = "create_event"
    const val ARG_EVENT_ID = "eventId"
    const val EVENT_BOARD = "event_board/{$ARG_EVENT_ID}"
    const val STATS = "stats"
    const val STATS_TEAM = "stats_team"
    const val STATS_ME_SEASON_BASE = "stats_me_season"
    const val ARG_TEAM_ID = "teamId"
    const val STATS_ME_SEASON = "$STATS_ME_SEASON_BASE/{$ARG_TEAM_ID}"
    const val STATS_ME_MATCH_BASE = "stats_me_match"
    const val ARG_MATCH_ID = "matchId"
    const val STATS_ME_MATCH = "$STATS_ME_MATCH_BASE/{$ARG_MATCH_ID}"
    const val STATS_REPLAY = "stats_replay/{$ARG_MATCH_ID}"
    const val STATS_SHEET = "stats_sheet/{$ARG_MATCH_ID}"
    const val STATS_BOARD = "stats_board"
    const val STATS_CAREER = "stats_career"
    const val STATS_SCORECARD = "stats_scorecard/{$ARG_MATCH_ID}"
    const val ME = "me"
    const val TEAM = "team"
    const val CREATE_MATCH_BASE = "create_match"
    const val ARG_MATCH_KIND = "matchKind"
    const val CREATE_MATCH = "$CREATE_MATCH_BASE/{$ARG_MATCH_KIND}"
    const val LINEUP = "lineup/{$ARG_MATCH_ID}"
    const val LIVE = "live/{$ARG_MATCH_ID}"

    const val LINEUP_TEMPLATES = "lineup_templates"
    const val ARG_TEMPLATE_ID = "templateId"
    const val LINEUP_TEMPLATE = "lineup_template/{$ARG_TEMPLATE_ID}"
    /** Create-new sentinel passed to [LINEUP_TEMPLATE]. */
    const val LINEUP_TEMPLATE_CREATE_ID = 0L

    const val RESULT = "result/{$ARG_MATCH_ID}"
    const val ROSTER = "roster"
    const val ADD_MEMBERS = "add_members"
    const val APPEARANCE = "appearance"
    const val ACCOUNT = "account"
    const val ABOUT = "about"
    const val PRIVACY_CONSENT = "privacy_consent"
    const val DELETE_ACCOUNT = "delete_account"
    const val TEAM_AFFAIRS = "team_affairs"
    const val TEAM_MANAGERS = "team_managers"
    const val TRANSFER_CAPTAIN = "transfer_captain"
    const val ARG_SHARE_TOKEN = "token"
    const val SHARE_PUBLIC = "share/{$ARG_SHARE_TOKEN}"

    /**
     * Defaults to OFFICIAL, giving create_match/OFFICIAL. The kind is inserted without encoding,
     * so it must be a plain path segment.
     */
    fun createMatch(matchKind: String = "OFFICIAL"): String = "$CREATE_MATCH_BASE/$matchKind"

    fun eventBoard(eventId: Long): String = "event_board/$eventId"

    fun lineup(matchId: Long): String = "lineup/$matchId"

    fun lineupTemplate(templateId: Long): String = "lineup_template/$templateId"
    /**
     * Routes to lineup_template/0, where the zero sentinel marks the screen as creating a new
     * template.
     */
    fun lineupTemplateCreate(): String = lineupTemplate(LINEUP_TEMPLATE_CREATE_ID)

    fun live(matchId: Long): String = "live/$matchId"

    fun result(matchId: Long): String = "result/$matchId"

    fun statsReplay(matchId: Long): String = "stats_replay/$matchId"

    fun statsSheet(matchId: Long): String = "stats_sheet/$matchId"

    fun statsScorecard(matchId: Long): String = "stats_scorecard/$matchId"

    fun statsMeSeason(teamId: Long): String = "$STATS_ME_SEASON_BASE/$teamId"

    /**
     * Without an argument this yields stats_me_match/0.
     */
    fun statsMeMatch(matchId: Long = 0): String = "$STATS_ME_MATCH_BASE/$matchId"

    /**
     * The token is encoded so characters such as / or ? stay inside the single path segment.
     */
    fun sharePublic(token: String): String = "share/${Uri.encode(token)}"
}
