package bd.greenflame.app

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.ShopStub

class ShopTest : UiTest() {
    private val lpg12 = "১২ কেজি এলপিজি সিলিন্ডার"
    private val bashu = "বসুন্ধরা ১২ কেজি এলপিজি"
    private val lpg5 = "৫ কেজি এলপিজি সিলিন্ডার"

    private fun home() {
        signIn("01700000004")
        await(lpg12)
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun buyNow(): String {
        home()
        click(lpg5)
        click("নতুন সিলিন্ডার")
        click("+")
        click("এখনই কিনুন")
        await("অর্ডার করুন")
        click("অর্ডার করুন")
        await("আমার অর্ডার")
        return ShopStub.orders().getJSONObject(0).getString("orderNo")
    }

    @Test fun homeTogglesLanguageAndDarkThenSignsOut() {
        home()
        click("English")
        await("Welcome, ", substring = true)
        click("Dark")
        assertTrue(rule.activity.getSharedPreferences("greenflame", 0).getBoolean("dark", false))
        click("Sign out")
        await("Login")
    }

    @Test fun searchNarrowsTheCatalog() {
        home()
        rule.onNodeWithContentDescription("খুঁজুন").performClick()
        tick(300)
        type("search", "বসুন্ধরা")
        tick(300)
        assertTrue(shown(bashu))
        assertFalse(shown(lpg5))
    }

    @Test fun filterBySizeKeepsMatchingCylinders() {
        home()
        click("ফিল্টার")
        click("12 kg")
        click("প্রয়োগ করুন")
        await("ফিল্টার (1)")
        assertTrue(shown(bashu))
        assertFalse(shown(lpg5))
    }

    @Test fun buyNowPlacesTheOrderOnTheServer() {
        val no = buyNow()
        val order = ShopStub.order(no)!!
        assertEquals("01700000004", order.getString("phone"))
        assertTrue(shown(no))
        assertTrue(shown("Tk 4400.00"))
    }

    @Test fun checkoutWithoutAddressIsRefusedAndKeepsTheCart() {
        home()
        click(lpg12)
        click("এখনই কিনুন")
        await("অর্ডার করুন")
        rule.onNodeWithTag("address").performTextClearance()
        click("অর্ডার করুন")
        await("নাম ও পুরো ঠিকানা দিন।")
        assertEquals(0, ShopStub.orders().length())
        assertTrue(shown("$lpg12 × 1"))
    }

    @Test fun cartAddsAndRemovesALine() {
        home()
        click(lpg12)
        click("কার্টে যোগ করুন")
        await("আমার কার্ট")
        assertTrue(shown(lpg12))
        click("বাদ দিন")
        await("কার্ট খালি")
    }

    @Test fun quickAddFillsTheCartFromTheBottomBar() {
        home()
        click("যোগ করুন")
        await("দ্রুত যোগ করুন")
        click(bashu)
        click("কার্ট")
        await("আমার কার্ট")
        assertTrue(shown(bashu))
    }

    @Test fun pullToRefreshShowsTheRiderAndOpensTheMap() {
        val no = buyNow()
        ShopSync.advance(no, "on_the_way", 23.8, 90.4, "Rafiq", "01700000003")
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        await("ডেলিভারি: Rafiq")
        click("ম্যাপে দেখুন")
        val map = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("geo", map.data!!.scheme)
    }
}
