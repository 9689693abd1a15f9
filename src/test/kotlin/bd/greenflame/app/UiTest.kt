package bd.greenflame.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShopStub

/** Runs the real MainActivity against a freshly seeded stand-in sync server. */
@RunWith(RobolectricTestRunner::class)
abstract class UiTest {
    init { System.setProperty("greenflame.site", ShopStub.start()) }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    fun tick(ms: Long = 1500) {
        rule.mainClock.advanceTimeBy(ms)
        rule.waitForIdle()
    }

    fun await(text: String, substring: Boolean = false) {
        rule.waitUntil(10_000) {
            tick(200)
            rule.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun click(text: String) {
        val node = rule.onNodeWithText(text, useUnmergedTree = true)
        runCatching { node.performScrollTo() } // inside a scrolling column, bring it on screen first
        node.performClick()
        tick(300)
    }

    fun type(tag: String, value: String) = rule.onNodeWithTag(tag).performTextInput(value)

    /** Signs in through the login and OTP screens. */
    fun signIn(phone: String) {
        tick()
        await("লগইন")
        type("phone", phone)
        click("OTP পাঠান")
        type("otp", "YOUR_OTP_CODE")
        click("যাচাই করুন")
        tick()
    }
}
