/*
 * Removes both pending-join keys, team id and team name, so that neither one outlives the other.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearPendingJoin(preferences: MutablePreferences) {
    preferences.remove(UserPreferences.KEY_PENDING_JOIN_TEAM_ID)
    preferences.remove(UserPreferences.KEY_PENDING_JOIN_TEAM_NAME)
}
