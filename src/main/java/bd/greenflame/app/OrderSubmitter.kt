/*
 * Sends the cart to ShopSync as an order and writes the outcome into Compose state shared with the
 * UI. submit reads the checkout fields and runs the place call on the IO dispatcher. It then
 * either sets a localized error, or records the order, empties the cart and switches the screen to
 * "orders".
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Place the order; on success record it, clear the cart and open the orders screen, else show the error. */
class OrderSubmitter(
    private val context: Context,
    private val cart: SnapshotStateList<CartLine>,
    private val orders: SnapshotStateList<ShopOrder>,
    private val person: MutableState<Person?>,
    private val phone: MutableState<String>,
    private val address: MutableState<String>,
    private val pay: MutableState<String>,
    private val txn: MutableState<String>,
    private val note: MutableState<String>,
    private val lang: MutableState<Lang>,
    private val error: MutableState<String>,
    private val screen: MutableState<String>
) {
    suspend fun submit() {
        // Copying the cart means the request, the recorded lines and the total all use the same
        // items, even if the cart changes while the call is suspended.
        val snapshot = cart.toList()
        // Each line becomes its non-blank English name, kind and valve joined by spaces, and lines
        // are joined by "; ". The result is appended to the note.
        val extra = snapshot.joinToString("; ") { line ->
            listOf(line.product.nameEn, line.kind, line.valve)
                .filter { it.isNotBlank() }.joinToString(" ")
        }
        val (id, reason) = withContext(Dispatchers.IO) {
            // A null location sends null coordinates.
            val pt = here(context)
            ShopSync.place(
                person.value?.name ?: "Customer",
                person.value?.phone ?: phone.value,
                address.value.trim(), pay.value, txn.value.trim(),
                listOf(note.value.trim(), extra).filter { it.isNotBlank() }.joinToString(" | "),
                snapshot.map { it.product.id to it.qty },
                pt?.first, pt?.second
            )
        }
        // A blank id means the order failed. The reason picks the message, and the cart and screen
        // stay unchanged so the user can retry.
        if (id.isBlank()) {
            error.value = when (reason) {
                "stock" -> t(lang.value, "এই পণ্য এখন স্টকে নেই।", "That product is out of stock.")
                "proof" -> t(lang.value, "ট্রানজেকশন আইডি বা পেমেন্ট নোট দিন।", "Add the transaction ID or a payment note.")
                "address" -> t(lang.value, "নাম ও পুরো ঠিকানা দিন।", "Add your name and a full address.")
                else -> t(lang.value, "সার্ভারে পাঠানো যা\u09dfনি। আবার চেষ্টা করুন।", "Could not reach the server. Try again.")
            }
            return
        }
        val mapped = snapshot.map { line ->
            OrderLine(line.product.nameBn, line.product.nameEn, unitPrice(line.product, line.kind), line.qty)
        }
        // The total is unitPrice times quantity, summed. Proof falls back to the note when the
        // transaction ID is blank. Cash on delivery starts as "placed"; other payment methods
        // start as "pending_payment".
        orders += ShopOrder(
            id, mapped,
            snapshot.sumOf { unitPrice(it.product, it.kind) * it.qty },
            pay.value, txn.value.ifBlank { note.value }, address.value,
            if (pay.value == "cod") "placed" else "pending_payment"
        )
        cart.clear()
        error.value = ""
        screen.value = "orders"
    }
}
