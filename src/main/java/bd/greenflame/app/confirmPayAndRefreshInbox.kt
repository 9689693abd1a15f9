/*
 * Confirms an order's payment on the IO dispatcher and, only on success, reloads the orders into
 * the inbox state; a failure leaves the inbox as it was.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* Mark an order's payment as confirmed, then reload the inbox. */
suspend fun confirmPayAndRefreshInbox(
    no: String, person: MutableState<Person?>, inbox: MutableState<List<DeskOrder>>,
) {
    val ok = withContext(Dispatchers.IO) {
        ShopSync.pay(person.value?.phone.orEmpty(), no, "confirmed")
    }
    if (ok) {
        inbox.value = withContext(Dispatchers.IO) { ShopSync.orders() }
    }
}
