package bd.greenflame.app

import androidx.compose.runtime.mutableStateListOf
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the shop's screens rest on: phone form, catalog per person, prices, cart lines, rider lists. */
class LogicTest {
    private fun product(id: String, dealer: String = "", price: Double = 1450.0, newPrice: Double = 0.0) =
        Product(id, id, id, "", "", price, "12 kg", 5, "lpg", 0, dealerId = dealer, newPrice = newPrice)

    private fun order(no: String, status: String, rider: String, archivedAt: String = "") =
        DeskOrder(no, status, 0.0, "", "", "", 0.0, 0.0, riderPhone = rider, archivedAt = archivedAt)

    @Test fun phoneFormsBecomeTheLocalNumber() {
        assertEquals("01712345678", normalizePhone("+880 1712-345678"))
        assertEquals("01712345678", normalizePhone("8801712345678"))
        assertEquals("01712345678", normalizePhone("(01712) 345678"))
    }

    @Test fun catalogShowsSharedAndTheOwnDealersProducts() {
        val all = listOf(product("shared"), product("a", "d1"), product("b", "d2"))
        assertEquals(listOf("shared", "a"), all.forShop(Person("customer", "", "1", referredBy = "d1")).map { it.id })
        assertEquals(listOf("shared", "b"), all.forShop(Person("dealer", "", "2", id = "d2")).map { it.id })
        assertEquals(3, all.forShop(Person("admin", "", "3")).size)
        assertEquals(3, all.forShop(null).size)
    }

    @Test fun newCylinderCostsTheRetailPriceWhenSet() {
        assertEquals(3900.0, unitPrice(product("p", newPrice = 3900.0), "New"), 0.0)
        assertEquals(1450.0, unitPrice(product("p", newPrice = 3900.0), "Refill"), 0.0)
        assertEquals(1450.0, unitPrice(product("p"), "New"), 0.0)
    }

    @Test fun cartMergesOnlyTheSameProductKindAndValve() {
        val cart = mutableStateListOf<CartLine>()
        addLine(cart, product("p"), 1, "Refill", "12 kg")
        addLine(cart, product("p"), 2, "Refill", "12 kg")
        addLine(cart, product("p"), 1, "New", "12 kg")
        assertEquals(listOf(3, 1), cart.map { it.qty })
    }

    @Test fun riderListsSplitLiveFromClosedAndArchived() {
        val inbox = listOf(
            order("1", "confirmed", "r"), order("2", "delivered", "r"),
            order("3", "on_the_way", "r", archivedAt = "2026-12-24"), order("4", "confirmed", "other")
        )
        assertEquals(listOf("1"), riderLive(inbox, "r").map { it.no })
        assertEquals(listOf("2", "3"), riderArchive(inbox, "r").map { it.no })
        assertEquals(emptyList<DeskOrder>(), riderLive(inbox, null))
    }

    @Test fun orderTimeLabel() {
        assertEquals("24/12/2026 02:21", whenLabel("2026-12-24T02:21:28Z"))
        assertEquals("", whenLabel(""))
    }
}
