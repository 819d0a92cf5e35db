/*
 * Writes a create-match draft into preferences field by field, removing each key whose value is
 * absent so an older draft never shows through.
 */
package com.brasarex.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveCreateMatchDraft(
    preferences: MutablePreferences,
    draft: UserPreferences.CreateMatchDraft,
) {
    // A null value removes the key rather than storing a placeholder.
    if (draft.ruleCode != null) {
        preferences[UserPreferences.KEY_CREATE_RULE] = draft.ruleCode
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_RULE)
    }
    if (draft.limitType != null) {
        preferences[UserPreferences.KEY_CREATE_LIMIT_TYPE] = draft.limitType
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_LIMIT_TYPE)
    }
    // Numbers are stored as strings, so readers must parse them back; for example, 9 innings is
    // stored as "9".
    if (draft.scheduledInnings != null) {
        preferences[UserPreferences.KEY_CREATE_INNINGS] = draft.scheduledInnings.toString()
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_INNINGS)
    }
    if (draft.startHour != null) {
        preferences[UserPreferences.KEY_CREATE_START_HOUR] = draft.startHour.toString()
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_START_HOUR)
    }
    if (draft.startMinute != null) {
        preferences[UserPreferences.KEY_CREATE_START_MIN] = draft.startMinute.toString()
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_START_MIN)
    }
    if (draft.timeHours != null) {
        preferences[UserPreferences.KEY_CREATE_HOURS] = draft.timeHours.toString()
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_HOURS)
    }
    if (draft.timeMinutes != null) {
        preferences[UserPreferences.KEY_CREATE_MINS] = draft.timeMinutes.toString()
    } else {
        preferences.remove(UserPreferences.KEY_CREATE_MINS)
    }

    // The venue is trimmed first, so a null, empty or all-space name removes the key; "  Court 2 "
    // is stored as "Court 2".
    val venue = draft.venueName?.trim().orEmpty()
    if (venue.isEmpty()) {
        preferences.remove(UserPreferences.KEY_CREATE_VENUE)
    } else {
        preferences[UserPreferences.KEY_CREATE_VENUE] = venue
    }

    // Null and empty scorer lists both clear the key; otherwise the ids are joined with commas, so
    // [12, 40] is stored as "12,40".
    val scorerMembershipIds = draft.scorerMembershipIds.orEmpty()
    if (scorerMembershipIds.isEmpty()) {
        preferences.remove(UserPreferences.KEY_CREATE_SCORERS)
    } else {
        preferences[UserPreferences.KEY_CREATE_SCORERS] =
            scorerMembershipIds.joinToString(",")
    }
}
