/*
 * Signs the stored user out of preferences by removing the identity, contact, pending-join and
 * current-team keys in one edit.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearUserProfile(preferences: MutablePreferences) {
    preferences.remove(UserPreferences.KEY_USER_ID)
    preferences.remove(UserPreferences.KEY_DISPLAY_NAME)
    preferences.remove(UserPreferences.KEY_USERNAME)
    preferences.remove(UserPreferences.KEY_PHONE_MASKED)
    preferences.remove(UserPreferences.KEY_WECHAT_BOUND)
    // Repeats what clearPendingJoin removes; the theme, privacy-policy version and create-match
    // draft keys are left in place.
    preferences.remove(UserPreferences.KEY_PENDING_JOIN_TEAM_ID)
    preferences.remove(UserPreferences.KEY_PENDING_JOIN_TEAM_NAME)
    preferences.remove(UserPreferences.KEY_CURRENT_TEAM_ID)
    preferences.remove(UserPreferences.KEY_CURRENT_TEAM_ROLES)
    preferences.remove(UserPreferences.KEY_CURRENT_TEAM_CAPABILITIES)
}
