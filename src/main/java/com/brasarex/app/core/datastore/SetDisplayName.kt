/*
 * Overwrites only the display name and leaves the rest of the profile unchanged.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setDisplayName(preferences: MutablePreferences, name: String) {
    preferences[UserPreferences.KEY_DISPLAY_NAME] = name
}
