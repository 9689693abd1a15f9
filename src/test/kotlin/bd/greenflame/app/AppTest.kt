package bd.greenflame.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShopStub

@RunWith(RobolectricTestRunner::class)
class AppTest {
    init { System.setProperty("greenflame.site", ShopStub.start()) }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun splashThenLogin() {
        rule.mainClock.advanceTimeBy(1500)
        rule.waitForIdle()
        rule.onNodeWithText("লগইন").assertExists()
    }
}
