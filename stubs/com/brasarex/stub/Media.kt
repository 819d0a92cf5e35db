/*
 * API stand-in (not part of the app): media uploads, as the app's MediaApiService and its
 * object-storage PUT use them. Creating an upload hands back an `uploadUrl` on the stand-in itself
 * (a pre-signed style URL with a secret), the PUT stores the bytes, completing makes the asset
 * READY, and the stored image is served at the URL that profile, team and match answers give.
 */
package com.brasarex.stub

private val IMAGE_TYPES = setOf("image/jpeg", "image/png", "image/webp")
private const val MAX_BYTES = 5 * 1024 * 1024

fun installMedia(stub: ApiStub) = with(stub) {
    route("POST", "media/uploads") { req ->
        val type = req.require("assetType")
        if (type !in setOf("USER_AVATAR", "TEAM_LOGO")) throw invalid("不支持的资源类型")
        val contentType = req.require("contentType").substringBefore(';').trim().lowercase()
        if (contentType !in IMAGE_TYPES) throw invalid("仅支持 JPEG/PNG/WebP 图片")
        if ((req.long("fileSizeBytes") ?: 0L) > MAX_BYTES) throw invalid("图片不能超过5MB")
        val asset = Asset("ast_" + randomCode(12, "0123456789abcdef"), req.user(), type, contentType, randomCode(24))
        store.assets[asset.id] = asset
        mapOf(
            "assetId" to asset.id, "objectKey" to "${type.lowercase()}/${asset.id}", "bucket" to "stub-media",
            "uploadUrl" to "http://127.0.0.1:$port/oss/${asset.id}?signature=${asset.uploadSecret}",
        )
    }

    route("PUT", "oss/{assetId}", auth = false) { req ->
        val asset = store.assets[req.params["assetId"]]
        when {
            asset == null || req.query["signature"] != asset.uploadSecret -> Reply.Bytes("text/plain", "SignatureDoesNotMatch".toByteArray(), 403)
            req.headers["content-type"]?.substringBefore(';')?.trim() != asset.contentType ->
                Reply.Bytes("text/plain", "ContentTypeMismatch".toByteArray(), 400)
            req.body.isEmpty() || req.body.size > MAX_BYTES -> Reply.Bytes("text/plain", "EntityTooLarge".toByteArray(), 400)
            else -> {
                asset.bytes = req.body
                Reply.Bytes("text/plain", ByteArray(0))
            }
        }
    }

    route("POST", "media/{assetId}/complete") { req ->
        val asset = store.assets[req.params["assetId"]]?.takeIf { it.ownerUserId == req.user() } ?: throw notFound("资源不存在")
        if (asset.bytes == null) throw invalid("文件尚未上传")
        asset.status = "READY"
        mapOf("assetId" to asset.id, "status" to asset.status, "url" to assetUrl(asset.id))
    }

    route("GET", "files/{assetId}", auth = false) { req ->
        val asset = store.assets[req.params["assetId"]]?.takeIf { it.status == "READY" }
        if (asset == null) Reply.Bytes("text/plain", "NoSuchKey".toByteArray(), 404) else Reply.Bytes(asset.contentType, asset.bytes!!)
    }
}

/** The public URL of a stored image (null for no asset). */
fun ApiStub.assetUrl(assetId: String?): String? = assetId?.let { "http://127.0.0.1:$port/files/$it" }

/** The READY asset [assetId] uploaded by [userId], or a business error. */
fun ApiStub.readyAsset(assetId: String, userId: Long): Asset =
    store.assets[assetId]?.takeIf { it.status == "READY" && it.ownerUserId == userId } ?: throw invalid("图片不存在或尚未上传完成")
