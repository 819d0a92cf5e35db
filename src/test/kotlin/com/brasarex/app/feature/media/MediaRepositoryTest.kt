/*
 * Runs MediaRepositoryImpl against TestApi's scripted server. It checks the three requests an
 * avatar upload makes, in order: declaring the upload, putting the bytes to the returned storage
 * URL, and completing the asset. The repository takes its Retrofit service and its OSS client from
 * the same TestApi. TestApi records every call for the assertions and is closed after each test.
 */
package com.brasarex.app.feature.media

import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.media.data.MediaApiService
import com.brasarex.app.feature.media.data.MediaRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaRepositoryTest {
    private val api = TestApi()
    private val repo = MediaRepositoryImpl(api.retrofit.create(MediaApiService::class.java), api.ossClient)

    @After
    fun tearDown() = api.close()

    @Test
    fun anAvatarIsDeclaredPutToStorageAndCompleted() = runBlocking {
        // Tokens are saved first so that the declare call carries a bearer header.
        api.prefs.saveTokens("access-1", "refresh-1")
        val uploadUrl = api.server.url("/oss/avatars/a1.jpg?sig=x")
        // The asset id holds a space, so the complete call's path is expected to carry it
        // percent-encoded as ast%201.
        api.ok("POST", "media/uploads", """{"assetId":"ast 1","uploadUrl":"$uploadUrl"}""")
        api.on("PUT", "/oss/avatars/a1.jpg", "")
        api.ok("POST", "media/ast%201/complete", """{"assetId":"ast 1","status":"READY"}""")

        // The type passed as image/jpg; q=1 reaches the server as image/jpeg, and the size of 8 is
        // the byte count of JPEGDATA.
        assertEquals("ast 1", repo.uploadUserAvatar("JPEGDATA".toByteArray(), "image/jpg; q=1", null, 640, 480))

        // The three recorded calls are destructured in the order they were made.
        val (declare, put, complete) = api.calls
        assertEquals("USER_AVATAR", declare.json["assetType"].asString)
        assertEquals("image/jpeg", declare.json["contentType"].asString)
        assertEquals(8, declare.json["fileSizeBytes"].asLong)
        assertEquals(640, declare.json["width"].asInt)
        assertEquals("Bearer access-1", declare.request.getHeader("Authorization"))
        assertEquals("sig=x", put.query)
        assertEquals("JPEGDATA", put.body)
        assertEquals("image/jpeg", put.request.getHeader("Content-Type"))
        // The storage PUT goes to the signed URL with its sig query and carries no bearer token.
        assertNull(put.request.getHeader("Authorization"))
        assertEquals("POST", complete.method)
    }
}
