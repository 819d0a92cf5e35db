/*
 * API stand-in (not part of the app): the update manifest that AppUpdateRepositoryImpl reads
 * (`{"latest": {version, versionCode, apkUrl, force, changelog}}`) and the APK bytes of the offered
 * release. The app reaches the manifest through the `update.manifest.url` setting, which takes
 * `stub.updateManifestUrl`; a test sets the offered release with `stub.publishRelease(...)`.
 */
package com.brasarex.stub

fun installUpdates(stub: ApiStub) = with(stub) {
    route("GET", "updates/releases.json", auth = false) {
        val r = store.release
        val latest = r?.let { mapOf("version" to it.versionName, "versionCode" to it.versionCode, "apkUrl" to it.apkUrl, "force" to it.force, "changelog" to it.changelog) }
        Reply.Bytes("application/json; charset=utf-8", gson.toJson(mapOf("latest" to latest)).toByteArray(Charsets.UTF_8))
    }

    route("GET", "updates/apk/{file}", auth = false) { req ->
        val r = store.release?.takeIf { req.params["file"] == apkFile(it.versionCode) }
        if (r == null) Reply.Bytes("text/plain", "Not Found".toByteArray(), 404) else Reply.Bytes("application/vnd.android.package-archive", r.apkBytes)
    }
}

/** The URL the app's `update.manifest.url` setting takes. */
val ApiStub.updateManifestUrl: String get() = "http://127.0.0.1:$port/updates/releases.json"

/** Where the stand-in serves the APK bytes of the release with [versionCode]. */
fun ApiStub.apkDownloadUrl(versionCode: Long): String = "http://127.0.0.1:$port/updates/apk/${apkFile(versionCode)}"

/**
 * Makes the manifest offer a release. [apkUrl] is what the manifest names (the app accepts only
 * https on its update host); the bytes are served at [apkDownloadUrl] either way.
 */
fun ApiStub.publishRelease(
    versionCode: Long,
    versionName: String,
    changelog: List<String> = emptyList(),
    force: Boolean = false,
    apkBytes: ByteArray = ByteArray(0),
    apkUrl: String = "https://www.updates.example/apk/${apkFile(versionCode)}",
) = synchronized(lock) { store.release = Release(versionCode, versionName, apkUrl, force, changelog, apkBytes) }

private fun apkFile(versionCode: Long) = "app-$versionCode.apk"
