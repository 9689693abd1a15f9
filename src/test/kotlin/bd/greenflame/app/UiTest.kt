package bd.greenflame.app

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShopStub

/** Runs the real MainActivity against a freshly seeded stand-in sync server. */
@RunWith(RobolectricTestRunner::class)
abstract class UiTest {
    init { System.setProperty("greenflame.site", ShopStub.start()) }

    /** App coroutines queue here and run only on the test thread, as they run on a device's main thread; with the rule's
     *  default unconfined dispatcher they went on where `withContext(Dispatchers.IO)` ended and drew frames on that worker. */
    private val effects = StandardTestDispatcher()

    /** Whenever the rule waits for idle, runs what is queued (the scrolls of performScrollTo, recompositions) and applies
     *  state written outside composition, on the test thread; outside the rule, which waits for idle as it starts. */
    @get:Rule(order = 0) val queue = object : ExternalResource() {
        val queued = object : IdlingResource {
            override fun getName() = "queued coroutines"
            override fun isIdleNow() = true.also { effects.scheduler.runCurrent(); Snapshot.sendApplyNotifications() }
            override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
        }
        override fun before() { IdlingRegistry.getInstance().register(queued) }
        override fun after() { IdlingRegistry.getInstance().unregister(queued) }
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>(effects)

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
