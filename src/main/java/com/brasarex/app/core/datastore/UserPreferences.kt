/*
 * Keeps the app's per-user local state in two stores. Access and refresh tokens, session scope and
 * device id go synchronously into an encrypted SharedPreferences file. Profile, current team,
 * theme, privacy version, binding flag, pending join and the create-match draft go into the
 * "settings" Preferences DataStore. Suspend getters take one snapshot through the matching Flow
 * and first(); callers that need updates collect the Flow instead. Lists are stored as
 * comma-joined strings and split back by parseRoles or parseLongList. Clearing is split the same
 * way: clearSession touches only the encrypted file, and clearUserProfile touches only the
 * DataStore.
 */
package com.brasarex.app.core.datastore

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate returns the same DataStore for the "settings" file each time, and every DataStore
 * read and edit in UserPreferences goes through this extension.
 */
val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * UserPreferences：普通字段存 DataStore，会话令牌等敏感字段存 EncryptedSharedPreferences。
 */
@Singleton
class UserPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** 敏感字段：accessToken/refreshToken 加密存储 */
    private val securePrefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        SECURE_PREFS_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    // These getters read the encrypted file on each access instead of caching, so a value saved by
    // saveTokens shows up on the next read.
    val accessToken: String? get() = securePrefs.getString(KEY_ACCESS_TOKEN, null)
    val refreshToken: String? get() = securePrefs.getString(KEY_REFRESH_TOKEN, null)
    val deviceId: String? get() = securePrefs.getString(KEY_DEVICE_ID, null)
    // A missing scope, including after clearSession removes it, reads as FULL, so only an
    // explicitly saved DELETION_CANCEL_ONLY narrows the session.
    val sessionScope: String get() = securePrefs.getString(KEY_SESSION_SCOPE, null) ?: "FULL"

    // Only a non-blank access token counts; the refresh token and the session scope are not
    // checked.
    fun isLoggedIn(): Boolean = !accessToken.isNullOrBlank()
    /** 删除撤销窗口 session：sessionScope 为 DELETION_CANCEL_ONLY。 */
    fun isDeletionCancelOnly(): Boolean = sessionScope == "DELETION_CANCEL_ONLY"

    /** 保存 sessionScope（如 DELETION_CANCEL_ONLY）。 */
    fun saveSessionScope(sessionScope: String) {
        securePrefs.edit { putString(KEY_SESSION_SCOPE, sessionScope) }
    }

    // Both tokens are written in one editor block, so they are stored together.
    fun saveTokens(accessToken: String, refreshToken: String) {
        securePrefs.edit {
            putString(KEY_ACCESS_TOKEN, accessToken)
            putString(KEY_REFRESH_TOKEN, refreshToken)
        }
    }

    fun saveDeviceId(deviceId: String) {
        securePrefs.edit {
            putString(KEY_DEVICE_ID, deviceId)
        }
    }

    /** 设备 ID：有则读，无则生成并持久化。 */
    fun ensureDeviceId(): String {
        // A null or blank stored id counts as absent. A random UUID string is then saved and
        // returned, and later calls return that same string.
        val existing = deviceId
        if (!existing.isNullOrBlank()) return existing
        val newId = UUID.randomUUID().toString()
        saveDeviceId(newId)
        return newId
    }

    // The device id is kept on purpose, so ensureDeviceId returns the same value after logout;
    // profile and team data in the DataStore need clearUserProfile.
    fun clearSession() {
        securePrefs.edit {
            remove(KEY_ACCESS_TOKEN)
            remove(KEY_REFRESH_TOKEN)
            remove(KEY_SESSION_SCOPE)
        }
    }

    // Each get* call reads the current DataStore snapshot through first() on the matching Flow
    // declared further down.
    suspend fun getUserId(): Long? = userId.first()

    suspend fun getDisplayName(): String? = displayName.first()
    suspend fun getUsername(): String? = username.first()
    suspend fun getPhoneMasked(): String? = phoneMasked.first()
    suspend fun getCurrentTeamId(): Long? = currentTeamId.first()
    suspend fun getCurrentTeamRoles(): List<String> = currentTeamRoles.first()
    suspend fun getCurrentTeamCapabilities(): List<String> = currentTeamCapabilities.first()

    /** 当前选中的配色 code，默认 daylight。 */
    suspend fun getThemeCode(): String =
        context.settingsDataStore.data.first()[KEY_THEME_CODE] ?: DEFAULT_THEME_CODE

    // The code is stored as given; readers fall back to daylight only when the key is absent.
    suspend fun setThemeCode(code: String) {
        context.settingsDataStore.edit { it[KEY_THEME_CODE] = code }
    }

    /**
     * 已接受隐私条款的版本，本地持久化。
     */
    suspend fun getPrivacyPolicyVersion(): String? =
        context.settingsDataStore.data.first()[KEY_PRIVACY_POLICY_VERSION]

    // Neither clearSession nor clearUserProfile removes the accepted version.
    suspend fun setPrivacyPolicyAccepted(version: String) {
        context.settingsDataStore.edit { it[KEY_PRIVACY_POLICY_VERSION] = version }
    }

    // Reads false until written; clearUserProfile removes the flag with the rest of the profile.
    suspend fun isWechatBound(): Boolean =
        context.settingsDataStore.data.first()[KEY_WECHAT_BOUND] ?: false

    suspend fun setWechatBound(bound: Boolean) {
        context.settingsDataStore.edit { it[KEY_WECHAT_BOUND] = bound }
    }


    suspend fun getPendingJoinTeamId(): Long? =
        context.settingsDataStore.data.first()[KEY_PENDING_JOIN_TEAM_ID]

    suspend fun getPendingJoinTeamName(): String? =
        context.settingsDataStore.data.first()[KEY_PENDING_JOIN_TEAM_NAME]

    // The id and name are written in one edit. A null name writes nothing for the name key, so
    // only a non-null name replaces a stored one.
    suspend fun setPendingJoin(teamId: Long, teamName: String?) {
        context.settingsDataStore.edit {
            it[KEY_PENDING_JOIN_TEAM_ID] = teamId
            teamName?.let { n -> it[KEY_PENDING_JOIN_TEAM_NAME] = n }
        }
    }

    suspend fun clearPendingJoin() {
        context.settingsDataStore.edit {
            it.remove(KEY_PENDING_JOIN_TEAM_ID)
            it.remove(KEY_PENDING_JOIN_TEAM_NAME)
        }
    }

    // userId and displayName are always overwritten. username and phoneMasked are written only
    // when non-null, so passing null keeps any value stored earlier.
    suspend fun saveUserProfile(
        userId: Long,
        displayName: String,
        username: String? = null,
        phoneMasked: String? = null,
    ) {
        context.settingsDataStore.edit {
            it[KEY_USER_ID] = userId
            it[KEY_DISPLAY_NAME] = displayName
            username?.let { name -> it[KEY_USERNAME] = name }
            phoneMasked?.let { phone -> it[KEY_PHONE_MASKED] = phone }
        }
    }

    /** 写入显示名称 */
    suspend fun setDisplayName(name: String) {
        context.settingsDataStore.edit { it[KEY_DISPLAY_NAME] = name }
    }

    /** 切换当前队伍，沿用已存的角色与权限；teamId 为 null 时清空。 */
    suspend fun setCurrentTeamId(teamId: Long?) {
        // For a non-null id, the stored roles and capabilities are read first and written back
        // with the new id. For example, stored "captain,scorer" plus setCurrentTeamId(7) gives
        // team 7 with [captain, scorer]. A null id skips the reads and removes all three keys. The
        // read and the write are separate DataStore operations.
        val roles = if (teamId == null) emptyList() else getCurrentTeamRoles()
        val capabilities = if (teamId == null) emptyList() else getCurrentTeamCapabilities()
        setCurrentTeamSession(teamId, roles, capabilities)
    }

    suspend fun setCurrentTeamSession(
        teamId: Long?,
        roles: List<String> = emptyList(),
        capabilities: List<String> = emptyList(),
    ) {
        // The id, roles and capabilities change in one DataStore update. An empty list is stored
        // as an empty string, which parseRoles reads back as an empty list.
        context.settingsDataStore.edit {
            if (teamId != null) {
                it[KEY_CURRENT_TEAM_ID] = teamId
                it[KEY_CURRENT_TEAM_ROLES] = roles.joinToString(",")
                it[KEY_CURRENT_TEAM_CAPABILITIES] = capabilities.joinToString(",")
            } else {
                it.remove(KEY_CURRENT_TEAM_ID)
                it.remove(KEY_CURRENT_TEAM_ROLES)
                it.remove(KEY_CURRENT_TEAM_CAPABILITIES)
            }
        }
    }

    /** 清空 userId/displayName/username/phoneMasked、微信绑定、待审加入及当前队伍信息 */
    suspend fun clearUserProfile() {
        context.settingsDataStore.edit { clearUserProfile(it) }
    }

    // Every field is nullable so a partly filled form can be kept. Neither clear method removes
    // the draft.
    data class CreateMatchDraft(
        val ruleCode: String? = null,
        val limitType: String? = null,
        val scheduledInnings: Int? = null,
        val startHour: Int? = null,
        val startMinute: Int? = null,
        val timeHours: Int? = null,
        val timeMinutes: Int? = null,
        val venueName: String? = null,
        val scorerMembershipIds: List<Long>? = null,
    )

    // Numbers are stored as strings, so an empty or non-numeric value reads back as null through
    // toIntOrNull. Text fields come back exactly as stored, so a null saved earlier returns as an
    // empty string.
    suspend fun getCreateMatchDraft(): CreateMatchDraft {
        val prefs = context.settingsDataStore.data.first()
        return CreateMatchDraft(
            ruleCode = prefs[KEY_CREATE_RULE],
            limitType = prefs[KEY_CREATE_LIMIT_TYPE],
            scheduledInnings = prefs[KEY_CREATE_INNINGS]?.toIntOrNull(),
            startHour = prefs[KEY_CREATE_START_HOUR]?.toIntOrNull(),
            startMinute = prefs[KEY_CREATE_START_MIN]?.toIntOrNull(),
            timeHours = prefs[KEY_CREATE_HOURS]?.toIntOrNull(),
            timeMinutes = prefs[KEY_CREATE_MINS]?.toIntOrNull(),
            venueName = prefs[KEY_CREATE_VENUE],
            scorerMembershipIds = parseLongList(prefs[KEY_CREATE_SCORERS]),
        )
    }

    // Every key is written on each save, with nulls turned into empty strings, so a save fully
    // replaces the previous draft. For example, scheduledInnings 9 becomes "9", scorer ids [12,
    // 40] become "12,40", and a null startHour becomes "" and reads back as null.
    suspend fun saveCreateMatchDraft(draft: CreateMatchDraft) {
        context.settingsDataStore.edit {
            it[KEY_CREATE_RULE] = draft.ruleCode ?: ""
            it[KEY_CREATE_LIMIT_TYPE] = draft.limitType ?: ""
            it[KEY_CREATE_INNINGS] = draft.scheduledInnings?.toString() ?: ""
            it[KEY_CREATE_START_HOUR] = draft.startHour?.toString() ?: ""
            it[KEY_CREATE_START_MIN] = draft.startMinute?.toString() ?: ""
            it[KEY_CREATE_HOURS] = draft.timeHours?.toString() ?: ""
            it[KEY_CREATE_MINS] = draft.timeMinutes?.toString() ?: ""
            it[KEY_CREATE_VENUE] = draft.venueName ?: ""
            it[KEY_CREATE_SCORERS] =
                draft.scorerMembershipIds?.joinToString(",") ?: ""
        }
    }

    // Each Flow is recomputed from the whole preferences snapshot, so an edit to another settings
    // key can make it emit the same value again.
    val userId: Flow<Long?> = context.settingsDataStore.data.map { it[KEY_USER_ID] }
    val displayName: Flow<String?> = context.settingsDataStore.data.map { it[KEY_DISPLAY_NAME] }
    val username: Flow<String?> = context.settingsDataStore.data.map { it[KEY_USERNAME] }
    val phoneMasked: Flow<String?> = context.settingsDataStore.data.map { it[KEY_PHONE_MASKED] }
    val currentTeamId: Flow<Long?> = context.settingsDataStore.data.map { it[KEY_CURRENT_TEAM_ID] }
    // Roles and capabilities share parseRoles because both are stored as comma-joined strings.
    val currentTeamRoles: Flow<List<String>> =
        context.settingsDataStore.data.map { parseRoles(it[KEY_CURRENT_TEAM_ROLES]) }
    val currentTeamCapabilities: Flow<List<String>> =
        context.settingsDataStore.data.map { parseRoles(it[KEY_CURRENT_TEAM_CAPABILITIES]) }
    val themeCode: Flow<String> =
        context.settingsDataStore.data.map { it[KEY_THEME_CODE] ?: DEFAULT_THEME_CODE }
    val privacyPolicyVersion: Flow<String?> =
        context.settingsDataStore.data.map { it[KEY_PRIVACY_POLICY_VERSION] }

    // Stored key names must stay stable, or values already saved become unreachable. DataStore
    // keys also carry a type, so each one must be read with the type it was written with.
    companion object {
        private const val SECURE_PREFS_NAME = "sg_secure_prefs"
        internal const val KEY_ACCESS_TOKEN  = "access_token"   // 敏感字段：EncryptedSharedPreferences
        internal const val KEY_REFRESH_TOKEN = "refresh_token"  // 敏感字段：EncryptedSharedPreferences
        internal const val KEY_SESSION_SCOPE = "session_scope"
        internal const val KEY_DEVICE_ID = "device_id"
        internal val KEY_USER_ID              = longPreferencesKey("user_id")
        internal val KEY_DISPLAY_NAME         = stringPreferencesKey("display_name")
        internal val KEY_USERNAME             = stringPreferencesKey("username")
        internal val KEY_PHONE_MASKED         = stringPreferencesKey("phone_masked")
        internal val KEY_WECHAT_BOUND         = booleanPreferencesKey("wechat_bound")
        internal val KEY_PENDING_JOIN_TEAM_ID   = longPreferencesKey("pending_join_team_id")
        internal val KEY_PENDING_JOIN_TEAM_NAME = stringPreferencesKey("pending_join_team_name")
        internal val KEY_CURRENT_TEAM_ID = longPreferencesKey("current_team_id")
        internal val KEY_CURRENT_TEAM_ROLES = stringPreferencesKey("current_team_roles")
        internal val KEY_CURRENT_TEAM_CAPABILITIES = stringPreferencesKey("current_team_capabilities")
        internal val KEY_CREATE_RULE = stringPreferencesKey("create_match_rule")
        internal val KEY_CREATE_LIMIT_TYPE = stringPreferencesKey("create_match_limit_type")
        internal val KEY_CREATE_INNINGS = stringPreferencesKey("create_match_innings")
        internal val KEY_CREATE_START_HOUR = stringPreferencesKey("create_match_start_hour")
        internal val KEY_CREATE_START_MIN = stringPreferencesKey("create_match_start_min")
        internal val KEY_CREATE_HOURS = stringPreferencesKey("create_match_hours")
        internal val KEY_CREATE_MINS = stringPreferencesKey("create_match_mins")
        internal val KEY_CREATE_VENUE = stringPreferencesKey("create_match_venue")
        internal val KEY_CREATE_SCORERS = stringPreferencesKey("create_match_scorers")
        /** 配色主题 code（默认 daylight） */
        internal val KEY_THEME_CODE = stringPreferencesKey("theme_code")
        private const val DEFAULT_THEME_CODE = "daylight"
        /** 隐私条款版本号 */
        internal val KEY_PRIVACY_POLICY_VERSION = stringPreferencesKey("privacy_policy_version")

        /**
         * Splits on commas, trims each part and drops empty ones; null or blank input yields an
         * empty list. For example, " captain, ,scorer" gives [captain, scorer].
         */
        fun parseRoles(raw: String?): List<String> {
            if (raw.isNullOrBlank()) return emptyList()
            return raw.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }

        /**
         * Unlike parseRoles, this returns null instead of an empty list, both for blank input and
         * when no part parses as a Long. For example, "12,x,40" gives [12, 40] and "x" gives null.
         */
        private fun parseLongList(raw: String?): List<Long>? {
            if (raw.isNullOrBlank()) return null
            val values = raw.split(',').mapNotNull { it.trim().toLongOrNull() }
            return values.takeIf { it.isNotEmpty() }
        }
    }
}
