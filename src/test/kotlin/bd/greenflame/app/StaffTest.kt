/*
 * UI tests for the rider, dealer and admin screens, run through the sign-in and clock helpers of
 * UiTest against the stub sync server. A test that needs an order creates it directly on the
 * server through ShopSync, bypassing the customer screens. It then signs in by phone and drives
 * the screen by test tags and shown text. Finally it reads copies of the server's records from
 * ShopStub to check what the app sent.
 */
package bd.greenflame.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.ShopStub

/** Rider, dealer and admin screens (jobs 12-19). */
class StaffTest : UiTest() {
    /**
     * Phone the rider signs in with; the assign tags and the riderPhone checks also use it.
     */
    private val rider = "01700000003"
    /**
     * Phone the dealer signs in with; the blocking test also uses it to look the dealer up.
     */
    private val dealer = "01700000002"

    /** Places a customer's COD order for lpg12 on the server and moves it to [status] (with the rider when [ridden]). */
    private fun order(status: String = "placed", ridden: Boolean = true): String {
        // A COD order lands as "placed" with no payment proof checked, and each call takes one
        // lpg12 from stock; the first part of the result is used as the order number.
        val no = ShopSync.place("Salma Customer", "01700000004", "House 5, Mirpur 1", "cod", "", "", listOf("lpg12" to 1)).first
        // With ridden false the rider name and phone are still sent, as empty strings.
        if (status != "placed") ShopSync.advance(no, status, riderName = if (ridden) "Rahim Rider" else "", riderPhone = if (ridden) rider else "")
        return no
    }

    /** Scrolls the screen's list to the node tagged [tag] and taps it. */
    private fun tap(tag: String) {
        // The scroll throws until the scrollable list holds a node with the tag, so runCatching
        // turns each attempt into a poll result.
        waitFor("list shows $tag") { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasTestTag(tag)) }.isSuccess }
        rule.onNodeWithTag(tag).performClick()
        // Gives the click's effects time to run before the next step.
        tick(300)
    }

    /**
     * Works like await but with any check; each poll advances the clock 200 ms and gives up after
     * 10 seconds.
     */
    private fun waitFor(what: String, check: () -> Boolean) =
        rule.waitUntil(what, 10_000) { tick(200); check() }

    /**
     * True when no node carries the tag in the merged tree.
     */
    private fun gone(tag: String) = rule.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isEmpty()

    @Test fun riderAdvancesLiveOrder() {
        val no = order("confirmed")
        signIn(rider)
        await("আমার ডেলিভারি")
        await("অবস্থা: নিশ্চিত")
        tap("status-$no")
        await("অবস্থা: পিকআপ হয়েছে")
        assertEquals("picked_up", ShopStub.order(no)!!.getString("status"))
        assertEquals(rider, ShopStub.order(no)!!.getString("riderPhone"))
    }

    @Test fun riderDeliveredOrderGoesToArchiveWithNoNextStep() {
        val no = order("on_the_way")
        signIn(rider)
        await("অবস্থা: পথে আছে")
        tap("status-$no")
        await("এখন কোনো অর্ডার নেই")
        assertEquals("delivered", ShopStub.order(no)!!.getString("status"))
        click("অর্ডার")
        await("আর্কাইভ")
        await("অবস্থা: ডেলিভারি হয়েছে")
        // A delivered order shows no status button, since it has no next step.
        assertTrue(gone("status-$no"))
    }

    @Test fun dealerHomeConfirmsPayment() {
        val no = order()
        signIn(dealer)
        await("Karim Gas House")
        await("কোড: GF1234")
        tap("pay-$no")
        await("পেমেন্ট: cod · confirmed")
        assertEquals("confirmed", ShopStub.order(no)!!.getString("paymentStatus"))
    }

    @Test fun dealerDeskAssignsRider() {
        val no = order()
        signIn(dealer)
        tap("open-orders")
        await("অর্ডার ডেস্ক")
        tap("assign-$no-$rider")
        await("ডেলিভারি: Rahim Rider $rider")
        val o = ShopStub.order(no)!!
        // Assigning a rider also moves the order from "placed" to "confirmed".
        assertEquals("confirmed", o.getString("status"))
        assertEquals(rider, o.getString("riderPhone"))
    }

    @Test fun productsDeskChangesPrice() {
        signIn(dealer)
        tap("open-products")
        tap("price-lpg12")
        rule.onNodeWithTag("price-lpg12").performTextReplacement("1500")
        tap("save-lpg12")
        // 1450 is the starting price (the refused-input test keeps it), so any change means the
        // save reached the server.
        waitFor("price saved") { ShopStub.product("lpg12")!!.getDouble("price") != 1450.0 }
        val p = ShopStub.product("lpg12")!!
        assertEquals(1500.0, p.getDouble("price"), 0.0)
        // newPrice must come back unchanged when only the price is edited.
        assertEquals(3900.0, p.getDouble("newPrice"), 0.0)
        await("1500")
    }

    @Test fun productsDeskRefusesPriceThatIsNotANumber() {
        signIn(dealer)
        tap("open-products")
        tap("price-lpg12")
        rule.onNodeWithTag("price-lpg12").performTextReplacement("12a")
        tap("save-lpg12")
        // A refused input changes nothing on screen, so this waits a fixed 2 s instead of polling.
        tick(2000)
        assertEquals(1450.0, ShopStub.product("lpg12")!!.getDouble("price"), 0.0)
    }

    @Test fun duesConfirmPaymentOfDeliveredOrder() {
        val no = order("delivered")
        signIn(dealer)
        tap("open-dues")
        await("বাকি পেমেন্ট")
        tap("confirm-$no")
        await("কোনো বাকি নেই")
        val o = ShopStub.order(no)!!
        assertEquals("confirmed", o.getString("paymentStatus"))
        // The server stamps archivedAt only once the order is both delivered and its payment
        // confirmed.
        assertTrue(o.optString("archivedAt").isNotBlank())
    }

    @Test fun payBookSavesNumbers() {
        signIn(dealer)
        tap("open-pays")
        rule.onNodeWithTag("bkash").performTextReplacement("01811111111")
        tap("save-paybook")
        await("সেভ হয়েছে")
        val book = ShopStub.paybooks().getJSONObject(0)
        assertEquals("01811111111", book.getJSONObject("bkash").getString("payNumber"))
        // The server rewrites every number from the request, so this checks that the app resent
        // the untouched nagad number.
        assertEquals("01700000012", book.getJSONObject("nagad").getString("payNumber"))
    }

    @Test fun dealerSeesCustomersWithOrderCount() {
        order()
        signIn(dealer)
        tap("open-customers")
        await("Salma Customer")
        await("অর্ডার: 1")
    }

    @Test fun adminSeesOrdersAndBlocksDealer() {
        order()
        signIn("01700000001")
        await("অ্যাডমিন")
        // The single order placed above is the only live one.
        await("চলমান অর্ডার: 1")
        click("অর্ডার")
        await("সব অর্ডার")
        await("Karim Dealer · Karim Gas House (1)")
        click("ডিলার")
        tap("block-d1")
        await("অবস্থা: blocked")
        // Only an admin may change a dealer's status on the server, so this also confirms the
        // admin sign-in.
        assertEquals("blocked", ShopStub.person(dealer)!!.getString("status"))
    }
}
