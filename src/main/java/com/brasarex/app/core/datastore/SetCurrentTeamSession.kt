/*
 * Records or clears the active team together with its roles and capabilities, stored as
 * comma-joined strings.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setCurrentTeamSession(
    preferences: MutablePreferences,
    teamId: Long?,
    roles: List<String>,
    capabilities: List<String>,
) {
    // A null team removes all three keys, so roles and capabilities never outlive their team.
    if (teamId == null) {
        preferences.remove(UserPreferences.KEY_CURRENT_TEAM_ID)
        preferences.remove(UserPreferences.KEY_CURRENT_TEAM_ROLES)
        preferences.remove(UserPreferences.KEY_CURRENT_TEAM_CAPABILITIES)
    } else {
        preferences[UserPreferences.KEY_CURRENT_TEAM_ID] = teamId
        // Empty lists store an empty string, not a removal; ["a","b"] becomes "a,b".
        preferences[UserPreferences.KEY_CURRENT_TEAM_ROLES] = roles.joinToString(",")
        preferences[UserPreferences.KEY_CURRENT_TEAM_CAPABILITIES] = capabilities.joinToString(",")
    }
}
