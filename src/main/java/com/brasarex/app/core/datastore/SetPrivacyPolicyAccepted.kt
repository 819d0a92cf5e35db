/*
 * Records the accepted privacy-policy version string, replacing any earlier version.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPrivacyPolicyAccepted(preferences: MutablePreferences, version: String) {
    preferences[UserPreferences.KEY_PRIVACY_POLICY_VERSION] = version
}
