/*
 * Renders SgTopBar, SgCard and SgPrimaryButton inside SgTheme on a plain ComponentActivity and
 * checks them through the semantics tree. Texts come from string resources read on the activity,
 * the button must be clickable, and the back arrow is found by its content description.
 */
package com.brasarex.app.core.ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Core components inside SgTheme show string resources, and the top bar's back arrow calls onBack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreComponentsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun topBarCardAndButtonShowStringsInTheme() {
        // Counts onBack calls, so the single click below can be checked to call it exactly once.
        var backs = 0
        rule.setContent {
            SgTheme {
                Column {
                    SgTopBar(stringResource(R.string.app_name), onBack = { backs++ })
                    SgCard { SgPrimaryButton(text = stringResource(R.string.theme_name_daylight), onClick = {}) }
                }
            }
        }
        rule.onNodeWithText(rule.activity.getString(R.string.app_name)).assertExists()
        rule.onNodeWithText(rule.activity.getString(R.string.theme_name_daylight)).assertHasClickAction()
        // The back arrow has no text, so it is found by the action_back description.
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.action_back)).performClick()
        assertEquals(1, backs)
    }
}
