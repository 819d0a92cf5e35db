/*
 * Screen state for a public share; the defaults describe loading, with no view and no error.
 */
package com.brasarex.app.feature.share.presentation

import com.brasarex.app.feature.share.domain.model.PublicShareView

data class SharePublicUiState(
    val loading: Boolean = true,
    val view: PublicShareView? = null,
    val errorMessage: String? = null,
)
