/*
 * Exposes the app-update flow to the UI by forwarding every user or lifecycle event to one
 * injected AppUpdateController and republishing that controller's state as is.
 */
package com.brasarex.app.feature.update.presentation

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

class AppUpdateViewModel @Inject constructor(
    private val controller: AppUpdateController
) : ViewModel() {

    /**
     * This is the controller's own StateFlow, so nothing is mapped or copied here.
     */
    val uiState: StateFlow<AppUpdateUiState> = controller.state

    fun checkSilently() = controller.checkSilently()

    fun onHostResume() = controller.onHostResume()

    fun onUpdateRowClick() = controller.onUpdateRowClick()

    fun dismissPrompt() = controller.dismissPrompt()

    fun confirmDownload() = controller.confirmDownload()

    fun openInstallSettings() = controller.openInstallSettings()
}
