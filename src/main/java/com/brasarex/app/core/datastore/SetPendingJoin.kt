/*
 * Stores the team a user is waiting to join; the id and name are always written together.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPendingJoin(preferences: MutablePreferences, teamId: Long, teamName: String) {
    preferences[UserPreferences.KEY_PENDING_JOIN_TEAM_ID] = teamId
    preferences[UserPreferences.KEY_PENDING_JOIN_TEAM_NAME] = teamName
}
