package com.brasarex.app.feature.stats

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.feature.stats.presentation.GallerySave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A save that fails after its gallery row was inserted takes the row back out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GallerySaveTest {
    @Test
    fun failedSaveLeavesNoGalleryEntry() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { recycle() }
        assertFalse(GallerySave.saveJpeg(context, recycled, "sg-sheet-1"))
        assertEquals(emptyList<String>(), galleryNames(context))
    }
}

/** Display names of the images in the gallery (Robolectric's MediaStore stands in for the phone's). */
internal fun galleryNames(context: Context): List<String> = context.contentResolver.query(
    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
    arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null,
)?.use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }.orEmpty()
