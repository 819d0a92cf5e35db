/*
 * Records privacy-policy consent through UserPreferences on the ViewModel's coroutine scope, then
 * returns control through a callback.
 */
package com.brasarex.app.feature.legal.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.legal.LegalUrls

import javax.inject.Inject

import kotlinx.coroutines.launch

class PrivacyConsentViewModel @Inject constructor(
    private val userPreferences: UserPreferences
) : ViewModel() {
    /** 同意当前政策（写入当前版本号），完成后回调 onDone。 */
    fun accept(onDone: () -> Unit) {
        viewModelScope.launch {
            userPreferences.setPrivacyPolicyAccepted(LegalUrls.PRIVACY_VERSION)
            // This runs only after the write returns, and it is skipped if the scope is cancelled
            // first.
            onDone()
        }
    }
}
