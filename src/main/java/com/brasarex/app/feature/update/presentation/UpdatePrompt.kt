/*
 * A closed set of prompt outcomes: up to date, release notes, a permission request, or a failure
 * carrying its reason.
 */
package com.brasarex.app.feature.update.presentation

import com.brasarex.app.feature.update.domain.UpdateFailure
import com.brasarex.app.feature.update.domain.model.AppRelease

sealed interface UpdatePrompt {
    data object UpToDate : UpdatePrompt
    data class Notes(val release: AppRelease) : UpdatePrompt
    data object NeedPermission : UpdatePrompt
    data class Failed(val reason: UpdateFailure) : UpdatePrompt
}
