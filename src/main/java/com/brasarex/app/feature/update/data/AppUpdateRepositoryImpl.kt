/*
 * Fetches the release manifest, turns it into an UpdateCheck, and downloads an update package into
 * the app cache. check never throws, because network, HTTP and parse errors all become
 * Failed(Check). downloadVerifiedApk writes to a .part file and renames it to the final name only
 * after a length check. It then runs ApkInstaller.verify, so any file it returns has passed every
 * verify check. Both the manifest entry and the download URL must pass isAllowedApkUrl.
 */
package com.brasarex.app.feature.update.data

import android.content.Context
import com.google.gson.Gson
import com.brasarex.app.feature.update.data.dto.ReleasesFileDto
import com.brasarex.app.feature.update.domain.AppUpdateRepository
import com.brasarex.app.feature.update.domain.UpdateCheck
import com.brasarex.app.feature.update.domain.UpdateException
import com.brasarex.app.feature.update.domain.UpdateFailure
import com.brasarex.app.feature.update.domain.model.AppRelease
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class AppUpdateRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson,
    private val installer: ApkInstaller,
) : AppUpdateRepository {
    /**
     * One client serves both the small manifest and the package. The call timeout caps the whole
     * exchange, including reading the body, at 180 s, while each single read may wait up to 120 s.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(APK_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .callTimeout(APK_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    override suspend fun check(): UpdateCheck {
        val json = try {
            get(manifestUrl()).use { response ->
                if (!response.isSuccessful) return UpdateCheck.Failed(UpdateFailure.Check)
                response.body?.string().orEmpty()
            }
        } catch (error: Exception) {
            return UpdateCheck.Failed(UpdateFailure.Check)
        }

        return try {
            // Parsing runs outside the network try, so a malformed body is reported as the same
            // Check failure.
            parseCheck(json)
        } catch (error: Exception) {
            UpdateCheck.Failed(UpdateFailure.Check)
        }
    }

    override suspend fun downloadVerifiedApk(apkUrl: String): File {
        if (!isAllowedApkUrl(apkUrl)) throw UpdateException(UpdateFailure.InvalidUrl)

        val dir = File(context.cacheDir, "apk").apply { mkdirs() }
        val target = File(dir, "app-update.apk")
        val staging = File(dir, "app-update.apk.part")

        try {
            get(apkUrl).use { response ->
                if (!response.isSuccessful) throw UpdateException(UpdateFailure.Download)
                val body = response.body ?: throw UpdateException(UpdateFailure.Download)
                // contentLength is -1 when the server sends no length, which leaves only the
                // non-empty check. With a length of 1000 and 998 bytes written, the download
                // fails.
                val expectedBytes = body.contentLength()
                staging.outputStream().use { output -> body.byteStream().copyTo(output) }
                if (staging.length() <= 0 || (expectedBytes > 0 && staging.length() != expectedBytes)) {
                    throw UpdateException(UpdateFailure.Download)
                }
            }

            // renameTo is not guaranteed to overwrite an existing target, so a file left from an
            // earlier download is deleted first.
            if (target.exists() && !target.delete()) throw UpdateException(UpdateFailure.Download)
            if (!staging.renameTo(target)) throw UpdateException(UpdateFailure.Download)

            try {
                installer.verify(target)
            } catch (error: UpdateException) {
                // A file that fails verification is deleted so it cannot be launched later. The
                // outer catch then removes the staging file, which no longer exists after the
                // rename.
                target.delete()
                throw error
            }
            return target
        } catch (error: UpdateException) {
            staging.delete()
            throw error
        } catch (error: Exception) {
            staging.delete()
            target.delete()
            throw UpdateException(UpdateFailure.Download)
        }
    }

    private fun get(url: String) = client.newCall(
        Request.Builder()
            .url(url)
            .header("Cache-Control", "no-cache")
            .header("Pragma", "no-cache")
            .build(),
    ).execute()

    private fun parseCheck(json: String): UpdateCheck {
        // A missing manifest, release or version code is treated as up to date rather than as a
        // failure.
        val manifest = gson.fromJson(json, ReleasesFileDto::class.java) ?: return UpdateCheck.UpToDate
        val latest = manifest.latest ?: return UpdateCheck.UpToDate
        val versionCode = latest.versionCode ?: return UpdateCheck.UpToDate
        if (versionCode <= 22L) return UpdateCheck.UpToDate
        // A newer release with a disallowed URL is reported as a failure instead of being hidden
        // as up to date.
        if (!isAllowedApkUrl(latest.apkUrl.orEmpty())) return UpdateCheck.Failed(UpdateFailure.InvalidUrl)

        return UpdateCheck.Available(
            AppRelease(
                versionName = latest.version.orEmpty().ifBlank { versionCode.toString() },
                versionCode = versionCode,
                apkUrl = latest.apkUrl.orEmpty(),
                force = latest.force == true,
                changelog = latest.changelog.orEmpty().filter { it.isNotBlank() },
            ),
        )
    }

    companion object {
        const val MANIFEST_URL = "https://www.updates.example/releases.json"
        const val ALLOWED_HOST = "www.updates.example"
        const val APK_READ_TIMEOUT_SECONDS = 120L
        const val APK_CALL_TIMEOUT_SECONDS = 180L

        /** The manifest to check: the `update.manifest.url` setting, else MANIFEST_URL. */
        fun manifestUrl(): String =
            System.getProperty("update.manifest.url")?.takeIf { it.isNotBlank() } ?: MANIFEST_URL

        /**
         * Accepts only https URLs on exactly ALLOWED_HOST with no user info, and the host
         * comparison is case-sensitive. An http URL, another host, or a user@ prefix before the
         * host returns false, as does a string that URI cannot parse.
         */
        fun isAllowedApkUrl(url: String): Boolean {
            val uri = runCatching { URI(url) }.getOrNull() ?: return false
            return uri.scheme.equals("https", ignoreCase = true) &&
                uri.host == ALLOWED_HOST &&
                uri.userInfo.isNullOrBlank()
        }
    }
}
