/*
 * Stores the signed-in user's id and display name, overwriting both on every call.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveUserProfile(
    preferences: MutablePreferences,
    userId: Long,
    displayName: String,
    username: String?,
    phoneMasked: String?,
) {
    preferences[UserPreferences.KEY_USER_ID] = userId
    preferences[UserPreferences.KEY_DISPLAY_NAME] = displayName
    // A null or blank username leaves any earlier value in place rather than clearing it.
    if (!username.isNullOrBlank()) {
        preferences[UserPreferences.KEY_USERNAME] = username
    }
    // A null phone keeps the old value, and a blank one removes it.
    if (phoneMasked != null) {
        if (phoneMasked.isBlank()) {
            preferences.remove(UserPreferences.KEY_PHONE_MASKED)
        } else {
            preferences[UserPreferences.KEY_PHONE_MASKED] = phoneMasked
        }
    }
}
