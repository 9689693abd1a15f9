/*
 * The checkout (its fields run as CheckoutFieldsContent, its address-from-position picker as
 * CheckoutPositionContent), the position picker the profile shares, and the customer's orders.
 */
package bd.greenflame.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** The payment methods of a checkout (ShopSync.place's method; "cod" is cash on delivery). */
private fun payMethods(lang: Lang) = listOf(
    "cod" to t(lang, "ক্যাশ অন ডেলিভারি", "Cash on delivery"),
    "bkash" to "bKash",
    "nagad" to t(lang, "নগদ", "Nagad"),
    "rocket" to t(lang, "রকেট", "Rocket"),
    "bangla_qr" to "Bangla QR"
)

/** Each method's logo. */
private val payLogos = mapOf(
    "cod" to R.drawable.pay_cash,
    "bkash" to R.drawable.pay_bkash,
    "nagad" to R.drawable.pay_nagad,
    "rocket" to R.drawable.pay_rocket,
    "bangla_qr" to R.drawable.pay_banglaqr
)

/**
 * The checkout: the total and the shop's number for the chosen method (from [pays]), the
 * address-from-position picker (CheckoutPositionContent) and the fields (CheckoutFieldsContent). The
 * checks and their messages are OrderSubmitter's.
 */
@Composable
fun CheckoutScreen(
    lang: Lang,
    cart: SnapshotStateList<CartLine>,
    address: String,
    onAddress: (String) -> Unit,
    pay: String,
    onPay: (String) -> Unit,
    txn: String,
    onTxn: (String) -> Unit,
    note: String,
    onNote: (String) -> Unit,
    pays: Map<String, ShopSync.PayInfo>,
    person: Person?,
    error: String,
    onError: (String) -> Unit,
    onBack: () -> Unit,
    onPlace: () -> Unit
) {
    // fillFromLine is called inside scope.launch from the position callback, which is a plain
    // lambda and not a coroutine.
    val scope = rememberCoroutineScope()
    // This runs once on entry. It copies the person's saved address only when the address field is
    // empty and that address is non-blank. The !! holds because the check only passes for a
    // non-null person. Later changes to person do not refill the field.
    LaunchedEffect(Unit) { if (address.isBlank() && !person?.address.isNullOrBlank()) onAddress(person!!.address) }
    Column(Modifier.fillMaxSize().background(CustBack)) {
        CustBar(t(lang, "চেকআউট", "Checkout")) { CustBarAction(t(lang, "কার্টে ফিরুন", "Back to cart"), onBack) }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // A read-only cart summary: each line reads "name × qty".
            CustCard {
                cart.forEach { line ->
                    Text(
                        t(lang, line.product.nameBn, line.product.nameEn) + " × ${line.qty}",
                        color = Ink, fontSize = 13.sp
                    )
                }
                // The total uses each line's kind-based unit price times its qty. For example, two
                // new lpg-12 cylinders (2950 each) plus one refill (1450) gives 2950×2+1450 =
                // 7350, shown as "Tk 7350.00".
                Text(
                    t(lang, "মোট: ", "Total: ") + custMoney(cart.sumOf { unitPrice(it.product, it.kind) * it.qty }),
                    color = Header, fontWeight = FontWeight.Bold, fontSize = 16.sp
                )
                // The shop's number and QR are shown only for a method other than cod whose
                // PayInfo has at least one of them non-blank. When both are set they are joined
                // with " · ".
                val info = pays[pay]
                if (pay != "cod" && info != null && (info.number.isNotBlank() || info.qr.isNotBlank())) Text(
                    t(lang, "এই নম্বরে টাকা পাঠান: ", "Send the money to: ") +
                        listOf(info.number, info.qr).filter { it.isNotBlank() }.joinToString(" · "),
                    color = Ink, fontSize = 13.sp
                )
            }
            // A null position sets the localized error. Otherwise the address comes from
            // fillFromLine; a blank result is ignored, so the typed address stays.
            @Suppress("UNCHECKED_CAST")
            (CheckoutPositionContent(
                lang, t(lang, "বর্তমান অবস্থান থেকে ঠিকানা নিন", "Take the address from my position"),
                { point ->
                    if (point == null) onError(t(lang, "অবস্থান পাওয়া যায়নি", "Position not available"))
                    else scope.launch { point.fillFromLine().let { if (it.isNotBlank()) onAddress(it) } }
                },
                t(lang, "লোকেশন", "Use location"), {}, {}, {}, 0
            ) as Any as @Composable () -> Unit)()
            // Signed out, person is replaced by Person("", "", "") so that checkoutFields always
            // receives a non-null Person.
            @Suppress("UNCHECKED_CAST")
            (CheckoutFieldsContent(
                lang, emptyList(), address, onAddress, pay, onPay, txn, onTxn, note, onNote,
                payLogos, person ?: Person("", "", ""), error, onError, onBack, onPlace, 0, 0
            ) as Any as @Composable () -> Unit)()
        }
    }
}

/**
 * The checkout fields: the address, the payment method (chosen among [payLogos]), the transaction id,
 * the note and the error; onPlace places the order ([items] and onBack unused).
 */
internal fun checkoutFields(
    lang: Lang,
    items: List<Person>,
    address: String,
    onAddress: (String) -> Unit,
    pay: String,
    onPay: (String) -> Unit,
    txn: String,
    onTxn: (String) -> Unit,
    note: String,
    onNote: (String) -> Unit,
    payLogos: Map<String, Int>,
    person: Person,
    error: String,
    onError: (String) -> Unit,
    onBack: () -> Unit,
    onPlace: () -> Unit,
    first: Int,
    second: Int,
    composer: Composer?,
    changed: Int
) {
    // All fields sit in one card, in this order: the person's line, the address, the payment rows,
    // the transaction id, the note, the error and the place button.
    val body: @Composable () -> Unit = {
        CustCard {
            if (person.phone.isNotBlank()) Text("${person.name} · ${person.phone}", color = Ink, fontSize = 13.sp)
            CustField(address, onAddress, t(lang, "ঠিকানা", "Address"), "address")
            Text(t(lang, "পেমেন্ট", "Payment"), color = Ink, fontWeight = FontWeight.Bold)
            // The row whose value equals pay gets the pale green background and green text.
            // Tapping a row sends its value string to onPay.
            payMethods(lang).forEach { (value, text) ->
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                        .background(if (pay == value) Color(0xFFE3F4EA) else Color.White)
                        .clickable { onPay(value) }.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // A logo is drawn only when payLogos has an entry for the method, so a missing
                    // key leaves just the text.
                    payLogos[value]?.let { Image(painterResource(it), null, Modifier.size(28.dp)) }
                    Text(text, color = if (pay == value) Header else Ink, fontWeight = FontWeight.Bold)
                }
            }
            // The transaction field is hidden for cod, but its value is not cleared when the
            // method changes back to cod.
            if (pay != "cod") CustField(txn, onTxn, t(lang, "ট্রানজেকশন আইডি", "Transaction ID"), "txn")
            CustField(note, onNote, t(lang, "নোট", "Note"), "note")
            if (error.isNotBlank()) Text(error, color = CustDanger, fontSize = 13.sp)
            // The error is cleared before onPlace runs, so any message set during placement
            // replaces the old one rather than sitting beside it.
            CustPill(t(lang, "অর্ডার করুন", "Place order")) {
                onError("")
                onPlace()
            }
        }
    }
    @Suppress("UNCHECKED_CAST") (body as Any as (Composer?, Int) -> Unit)(composer, changed)
}

/** A line of text and a button that hands the device position (or null) to [onSelect]. */
@Composable
private fun PositionRow(lang: Lang, text: String, label: String, onSelect: (Pair<Double, Double>?) -> Unit) {
    // The context is read during composition, because here(context) runs later inside the click
    // callback.
    val context = LocalContext.current
    CustCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Image(painterResource(R.drawable.ic_location), null, Modifier.size(22.dp))
            Text(text, Modifier.weight(1f), color = Muted, fontSize = 13.sp)
            // onSelect receives whatever here returns at the moment of the tap, including null.
            CustPill(label) { onSelect(here(context)) }
        }
    }
}

/** The checkout's address-from-position picker (the three actions and count unused). */
internal fun checkoutPosition(
    lang: Lang,
    text: String,
    onSelect: (Pair<Double, Double>?) -> Unit,
    label: String,
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit,
    count: Int,
    composer: Composer?,
    changed: Int
) {
    // The body is the same PositionRow as the profile's picker, so both pickers look and behave
    // alike.
    val body: @Composable () -> Unit = { PositionRow(lang, text, label, onSelect) }
    @Suppress("UNCHECKED_CAST") (body as Any as (Composer?, Int) -> Unit)(composer, changed)
}

/** The profile's position picker (the three actions and count unused). */
internal fun profilePosition(
    lang: Lang,
    text: String,
    onSelect: (Pair<Double, Double>?) -> Unit,
    label: String,
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit,
    count: Int,
    composer: Composer?,
    changed: Int
) {
    // Same body as checkoutPosition; only the text and label the caller passes make them differ.
    val body: @Composable () -> Unit = { PositionRow(lang, text, label, onSelect) }
    @Suppress("UNCHECKED_CAST") (body as Any as (Composer?, Int) -> Unit)(composer, changed)
}

/**
 * The customer's orders: those placed here and not yet in the inbox, then the customer's orders from
 * the inbox (phone == person.phone) as OrdersItemContent cards, live first and the archived under
 * ArchiveLabel.
 */
@Composable
fun OrdersScreen(lang: Lang, orders: List<ShopOrder>, person: Person?, inbox: List<DeskOrder>) {
    // The context and the step labels are handed to every OrdersItemContent card.
    val context = LocalContext.current
    // Only inbox orders whose phone equals the signed-in person's phone count as mine. When signed
    // out, mine is empty.
    val mine = inbox.filter { person != null && it.phone == person.phone }
    val live = mine.filter { it.archivedAt.isBlank() }
    val archive = mine.filter { it.archivedAt.isNotBlank() }
    // Local orders already present in the inbox (live or archived) are dropped so none is shown
    // twice. The rest are reversed, so the last order in the list comes first.
    val placed = orders.filter { order -> mine.none { it.no == order.no } }.reversed()
    // Five labels, from Placed to Delivered, which OrdersItemContent receives as steps.
    val steps = listOf(
        t(lang, "অর্ডার হয়েছে", "Placed"),
        t(lang, "নিশ্চিত", "Confirmed"),
        t(lang, "পিকআপ", "Picked up"),
        t(lang, "পথে", "On the way"),
        t(lang, "ডেলিভারি", "Delivered")
    )
    Column(Modifier.fillMaxSize().background(CustBack)) {
        CustBar(t(lang, "আমার অর্ডার", "My orders"))
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The empty message appears only when there are neither local orders nor inbox orders.
            if (placed.isEmpty() && mine.isEmpty()) item {
                Text(t(lang, "কোনো অর্ডার নেই", "No orders yet"), color = Muted)
            }
            // The "placed-" and "archive-" prefixes keep these keys apart from the live keys,
            // which are the bare order numbers.
            items(placed, key = { "placed-" + it.no }) { order ->
                CustCard {
                    Text(order.no, color = Ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    order.lines.forEach { line ->
                        Text(t(lang, line.nameBn, line.nameEn) + " × ${line.qty}", color = Muted, fontSize = 13.sp)
                    }
                    Text(order.address, color = Muted, fontSize = 13.sp)
                    Text(custMoney(order.total), color = Header, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    Text(custStatus(lang, order.status), color = Ink, fontSize = 13.sp)
                }
            }
            // The live cards come from the live list by index. Their count is live.size and their
            // keys are built from each order's no.
            items(
                live.size,
                OrdersItemKey({ it.no }, live),
                OrdersItemContentType(OrdersItemNoContentType, live)
            ) { OrdersItemContent(live, lang, context, steps)(this, it) }
            // The archive label and its cards are added only when at least one archived order
            // exists.
            if (archive.isNotEmpty()) {
                item { ArchiveLabel(lang)(this) }
                items(
                    archive.size,
                    OrdersItemKey({ "archive-" + it.no }, archive),
                    OrdersItemContentType(OrdersItemNoContentType, archive)
                ) { OrdersItemContent(archive, lang, context, steps)(this, it) }
            }
        }
    }
}
