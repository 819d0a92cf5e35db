/*
 * The outcome of an update check: up to date, an available release, or a failure reason.
 */
package com.brasarex.app.feature.update.domain

import com.brasarex.app.feature.update.domain.model.AppRelease

sealed interface UpdateCheck {
  data object UpToDate : UpdateCheck
  data class Available(val release: AppRelease) : UpdateCheck
  data class Failed(val reason: UpdateFailure) : UpdateCheck
}
