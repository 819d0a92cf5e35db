/*
 * Lists the reasons an update check or download can end in failure.
 */
package com.brasarex.app.feature.update.domain

enum class UpdateFailure { Check, Download, InvalidUrl, NotNewer, InvalidApk, Signature }
