/*
 * Suspending contract: check yields an UpdateCheck, while downloadVerifiedApk returns a local
 * File.
 */
package com.brasarex.app.feature.update.domain

import java.io.File

interface AppUpdateRepository {

  suspend fun check(): UpdateCheck

  suspend fun downloadVerifiedApk(apkUrl: String): File
}
