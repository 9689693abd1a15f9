/*
 * Advances an order with the rider passed by name, so ShopSync.advance's skipped middle parameters
 * take their defaults. Only on success is the inbox replaced with a fresh ShopSync.orders() fetch,
 * and both calls run on IO.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Advance an order and assign the chosen rider, then reload the inbox if it succeeded.
suspend fun advanceOrderWithRider(
    no: String,
    status: String,
    riderName: String,
    riderPhone: String,
    inbox: MutableState<List<DeskOrder>>
) {
    val ok = withContext(Dispatchers.IO) {
        ShopSync.advance(no, status, riderName = riderName, riderPhone = riderPhone)
    }
    if (ok) inbox.value = withContext(Dispatchers.IO) { ShopSync.orders() }
}
