/*
 * Checks and launches a downloaded update package for this app. verify reads the archive's package
 * info with signing flags. It then requires the same package name, a version code above 22, and a
 * non-empty signer set equal to the installed app's signers. Each failure throws UpdateException
 * with a specific UpdateFailure. launch hands the file to the system installer through a
 * FileProvider URI, and openUnknownSourcesSettings opens the per-app permission screen that
 * canRequestInstall checks.
 */
package com.brasarex.app.feature.update.data

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.brasarex.app.feature.update.domain.UpdateException
import com.brasarex.app.feature.update.domain.UpdateFailure
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ApkInstaller @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Below Android O, installing from unknown sources has no per-app grant, so this returns true
     * there without asking the package manager.
     */
    fun canRequestInstall(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            context.packageManager.canRequestPackageInstalls()

    fun openUnknownSourcesSettings() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
            // The package: URI limits the settings screen to this app, and NEW_TASK is needed
            // because the context is the application context, not an activity.
            data = Uri.parse("package:${context.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun launch(file: File) {
        // The authority must match a FileProvider declared as packageName.fileprovider, and the
        // file must lie in one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file,
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, APK_MIME)
            clipData = ClipData.newRawUri("update", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Besides the grant flag and the ClipData on the intent, read access is granted explicitly
        // to every activity that can handle the intent.
        context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY,
        ).forEach { resolve ->
            context.grantUriPermission(
                resolve.activityInfo.packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        }
        context.startActivity(intent)
    }

    fun verify(file: File) {
        // A null archive info means the file could not be parsed as a package.
        val staged = archiveInfo(file) ?: throw UpdateException(UpdateFailure.InvalidApk)
        if (staged.packageName != context.packageName) {
            throw UpdateException(UpdateFailure.InvalidApk)
        }
        // Version codes at or below 22 are rejected as not newer, the same threshold the
        // repository applies when reading the manifest.
        if (versionCodeOf(staged) <= 22L) {
            throw UpdateException(UpdateFailure.NotNewer)
        }

        val installed = installedInfo()
        val stagedSigners = signersOf(staged)
        val installedSigners = signersOf(installed)
        // Signers are compared as sets of hex strings, so order does not matter, and an empty
        // staged set fails even if the installed set is empty too.
        if (stagedSigners.isEmpty() || stagedSigners != installedSigners) {
            throw UpdateException(UpdateFailure.Signature)
        }
    }

    private fun archiveInfo(file: File): PackageInfo? =
        context.packageManager.getPackageArchiveInfo(file.absolutePath, signingFlags())

    private fun installedInfo(): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(signingFlags().toLong()),
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, signingFlags())
        }

    @Suppress("DEPRECATION")
    private fun signingFlags(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and later both flags are requested, so signersOf can use signingInfo and still
            // fall back to the legacy signatures array.
            PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES
        } else {
            PackageManager.GET_SIGNATURES
        }

    @Suppress("DEPRECATION")
    private fun versionCodeOf(info: PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }

    /**
     * Prefers the current content signers, then the certificate history when those are empty, and
     * finally the legacy signatures. It returns an empty set when none are present.
     */
    private fun signersOf(info: PackageInfo): Set<String> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signing = info.signingInfo
            val signatures = signing?.apkContentsSigners?.toList().orEmpty()
                .ifEmpty { signing?.signingCertificateHistory?.toList().orEmpty() }
            if (signatures.isNotEmpty()) return signatures.map { it.toCharsString() }.toSet()
        }

        @Suppress("DEPRECATION")
        return info.signatures?.map { it.toCharsString() }?.toSet().orEmpty()
    }

    private companion object {
        const val APK_MIME = "application/vnd.android.package-archive"
    }
}
