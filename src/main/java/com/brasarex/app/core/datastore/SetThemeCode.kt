/*
 * Saves the chosen theme code, overwriting any previous one without validation.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setThemeCode(preferences: MutablePreferences, code: String) {
    preferences[UserPreferences.KEY_THEME_CODE] = code
}
