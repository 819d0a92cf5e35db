/*
 * Sends a match poster straight to one messenger app (WeChat, QQ): the bitmap is written as a JPEG
 * into the cache, handed out through the app's FileProvider and sent with ACTION_SEND to that
 * package only.
 */
package com.brasarex.app.feature.share.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File

object MatchImageShare {
    fun isInstalled(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Returns true when the target app was started. */
    fun send(context: Context, targetPkg: String, bitmap: Bitmap): Boolean = runCatching {
        val file = File(File(context.cacheDir, "share").apply { mkdirs() }, "match-poster.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uri)
            setPackage(targetPkg)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        true
    }.getOrDefault(false)
}
