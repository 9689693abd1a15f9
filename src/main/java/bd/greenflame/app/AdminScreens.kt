/*
 * The admin's screens: home (SuperHome), all orders by dealer (ShopOrders) and the dealers desk
 * (DealerDesk, whose riders part runs as DealerRidersContent).
 */
package bd.greenflame.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every admin screen here builds its rows inside this one lazy column, which fills the screen on
 * the CustBack background with 16dp padding and 12dp between rows.
 */
@Composable
private fun AdminList(content: LazyListScope.() -> Unit) = LazyColumn(
    Modifier.fillMaxSize().background(CustBack),
    contentPadding = PaddingValues(16.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    content = content
)

/**
 * Takes the first member whose id equals dealerId and shows "name · shop", or just the name when
 * the shop is blank. For example, name "Rahim" with shop "Gas Point" gives "Rahim · Gas Point".
 * When no member matches, the localized unknown-shop text is returned instead.
 */
private fun shopOf(lang: Lang, members: List<Member>, dealerId: String): String =
    members.find { it.id == dealerId }?.let { if (it.shop.isBlank()) it.name else it.name + " · " + it.shop }
        ?: t(lang, "অজানা দোকান", "Unknown shop")

/**
 * One order card. The shop line is optional: the blank default hides it, which ShopOrders relies
 * on because its group heading already names the shop.
 */
@Composable
private fun AdminOrder(lang: Lang, order: DeskOrder, shop: String = "") = StaffCard {
    if (shop.isNotBlank()) Text(shop, color = Muted, fontSize = 12.sp)
    Text(order.no, color = Ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
    Text(staffStatus(lang, order.status), color = Header, fontSize = 13.sp)
    Text(order.name + " · " + order.phone, color = Ink, fontSize = 13.sp)
    Text(staffMoney(order.total), color = Header, fontWeight = FontWeight.Bold, fontSize = 14.sp)
    // The archive tag appears only for an order whose archivedAt is non-blank; archived and live
    // orders otherwise share the same card.
    if (order.archivedAt.isNotBlank()) Text(t(lang, "আর্কাইভ", "Archive"), color = Muted, fontSize = 12.sp)
}

/**
 * A summary card, then one card per order with its shop looked up. The order count is orders.size,
 * so every order passed in is counted. Members are counted by exact role string, so a member with
 * any other role appears in none of the three lines.
 */
@Composable
fun SuperHome(lang: Lang, orders: List<DeskOrder>, members: List<Member>) = AdminList {
    item { StaffTitle(t(lang, "অ্যাডমিন", "Admin")) }
    item {
        StaffCard {
            Text(t(lang, "চলমান অর্ডার: ${orders.size}", "Live orders: ${orders.size}"), color = Ink)
            Text(t(lang, "ডিলার: ${members.count { it.role == "dealer" }}", "Dealers: ${members.count { it.role == "dealer" }}"), color = Ink)
            Text(t(lang, "গ্রাহক: ${members.count { it.role == "customer" }}", "Customers: ${members.count { it.role == "customer" }}"), color = Ink)
            Text(t(lang, "ডেলিভারি ম্যান: ${members.count { it.role == "delivery" }}", "Riders: ${members.count { it.role == "delivery" }}"), color = Ink)
        }
    }
    // shopOf searches members linearly for each order on every composition.
    items(orders) { order -> AdminOrder(lang, order, shopOf(lang, members, order.dealerId)) }
}

/**
 * The same cards as SuperHome, but grouped under a heading per dealer, so the cards themselves
 * carry no shop line.
 */
@Composable
fun ShopOrders(lang: Lang, orders: List<DeskOrder>, members: List<Member>) = AdminList {
    item { StaffTitle(t(lang, "সব অর্ডার", "All orders")) }
    // When orders is empty, groupBy yields no groups, so this message is the only row under the
    // title.
    if (orders.isEmpty()) item { Text(t(lang, "কোনো অর্ডার নেই", "No orders"), color = Muted) }
    // groupBy keeps dealers in the order their first order appears, and keeps each dealer's orders
    // in list order. A dealer with three orders gets the heading "… (3)".
    orders.groupBy { it.dealerId }.forEach { (dealerId, list) ->
        item { Text(shopOf(lang, members, dealerId) + " (${list.size})", color = Ink, fontWeight = FontWeight.Bold, fontSize = 16.sp) }
        items(list) { order -> AdminOrder(lang, order) }
    }
}

/**
 * One card per dealer with approve and block buttons, then the riders part as the last row.
 * onStatus receives the dealer's id and either "active" or "blocked".
 */
@Composable
fun DealerDesk(lang: Lang, dealers: List<Member>, riders: List<Person>, onStatus: (String, String) -> Unit) {
    // The riders part; the person, other lists and callbacks have no counterpart here.
    val ridersPart = DealerRidersContent(
        lang, Person("", "", ""), riders, emptyList(), emptyList(), 0, {}, {}, {},
        { _, _, _, _ -> }, { _, _, _, _ -> }, { _, _ -> }, { _, _ -> }, {}, 0, 0
    )
    AdminList {
        item { StaffTitle(t(lang, "ডিলার", "Dealers")) }
        // The riders part below is still shown when there are no dealers.
        if (dealers.isEmpty()) item { Text(t(lang, "কোনো ডিলার নেই", "No dealers"), color = Muted) }
        items(dealers) { dealer ->
            StaffCard {
                Text(dealer.name + (if (dealer.shop.isBlank()) "" else " · " + dealer.shop), color = Ink, fontWeight = FontWeight.Bold)
                Text(dealer.phone, color = Ink, fontSize = 13.sp)
                if (dealer.address.isNotBlank()) Text(dealer.address, color = Muted, fontSize = 13.sp)
                // A blank status is shown as "-", so the label never ends bare.
                Text(t(lang, "অবস্থা: ", "Status: ") + dealer.status.ifBlank { "-" }, color = Header, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each button's test tag includes the dealer id, so the buttons stay distinct
                    // across cards.
                    StaffButton(t(lang, "অনুমোদন", "Approve"), "approve-${dealer.id}") { onStatus(dealer.id, "active") }
                    StaffButton(t(lang, "ব্লক", "Block"), "block-${dealer.id}", CustDanger) { onStatus(dealer.id, "blocked") }
                }
            }
        }
        // The riders card comes after every dealer card, as the final item of the list.
        item { @Suppress("UNCHECKED_CAST") (ridersPart as Any as @Composable () -> Unit)() }
    }
}

/** DealerDesk's riders part, run by DealerRidersContent: each of [riders] by name and phone. */
internal fun dealerRiders(
    lang: Lang,
    person: Person,
    riders: List<Person>,
    second: List<Person>,
    third: List<Person>,
    count: Int,
    onA: () -> Unit,
    onB: () -> Unit,
    onC: () -> Unit,
    onD: (Person?, Lang, () -> Unit, () -> Unit) -> Unit,
    onE: (Person?, Lang, () -> Unit, () -> Unit) -> Unit,
    onF: (String, () -> Unit) -> Unit,
    onG: (String, () -> Unit) -> Unit,
    onH: (String) -> Unit,
    index: Int,
    size: Int,
    composer: Composer?,
    changed: Int
) {
    // The riders card lists each rider as "name · phone", or shows "None" when the riders list is
    // empty.
    val body: @Composable () -> Unit = {
        StaffCard {
            StaffTitle(t(lang, "ডেলিভারি ম্যান", "Riders"))
            if (riders.isEmpty()) Text(t(lang, "কেউ নেই", "None"), color = Muted, fontSize = 13.sp)
            riders.forEach { rider ->
                Text(rider.name + " · " + rider.phone, color = Ink, fontSize = 14.sp)
            }
        }
    }
    @Suppress("UNCHECKED_CAST") (body as Any as (Composer?, Int) -> Unit)(composer, changed)
}
