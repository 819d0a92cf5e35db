/*
 * Lays out a captcha input row: a text field for the code next to a fixed-size tappable tile. The
 * tile shows a spinner while loading, otherwise the decoded captcha image, otherwise just its
 * background colour. The caller holds the code state. This component only filters each edit to at
 * most four characters before passing it up through onCodeChange. Tapping the tile always calls
 * onRefresh, even while loading. The private decoder follows the same prefix-stripping rule as the
 * one beside CaptchaImage.
 */
package com.brasarex.app.core.ui.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brandSoft

@Composable
fun CaptchaRow(
    code: String,
    onCodeChange: (String) -> Unit,
    imageBase64: String?,
    loading: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field whatever width is left after the 100dp tile and the 12dp gap.
        // An edit longer than four characters is dropped, not cut down, so pasting "ABCDE" leaves
        // the value unchanged. Character capitalization is only a keyboard hint and does not
        // uppercase the text.
        SgTextField(
            value = code,
            // Captcha codes are at most 4 characters
            onValueChange = { if (it.length <= 4) onCodeChange(it) },
            label = stringResource(R.string.captcha_label),
            placeholder = stringResource(R.string.captcha_hint),
            modifier = Modifier.weight(1f),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
        )
        // Clipping before clickable keeps the touch ripple inside the rounded corners.
        Surface(
            modifier = Modifier
                .width(100.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onRefresh),
            color = brandSoft,
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The order of branches matters: loading takes priority over an existing image.
                // With neither, the tile stays empty.
                when {
                    loading -> CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 2.dp,
                    )
                    !imageBase64.isNullOrBlank() -> {
                        // This remember sits inside a when branch. When loading hides the image,
                        // the cached bitmap leaves composition, and it is decoded again once the
                        // image returns.
                        val bitmap = remember(imageBase64) { decodeCaptchaBitmap(imageBase64) }
                        // An undecodable string leaves the tile blank, with no error shown.
                        if (bitmap != null) {
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = stringResource(R.string.captcha_refresh),
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.FillBounds,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Blank input never reaches here because of the check above. Any exception, such as bad padding,
 * yields null instead of crashing the composition.
 */
private fun decodeCaptchaBitmap(raw: String): Bitmap? =
    try {
        // The prefix is stripped the same way as in decodeBase64Bitmap:
        // "data:image/png;base64,AAAA" decodes only "AAAA".
        val bytes = Base64.decode(raw.substringAfter("base64,", raw), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (_: Exception) {
        null
    }
