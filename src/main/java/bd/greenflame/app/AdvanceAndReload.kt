/*
 * Advances an order on the IO dispatcher, then refetches orders on IO and publishes them to the
 * inbox state.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Order-status advance, then reloads the orders into the inbox on success. */
internal suspend fun advanceAndReload(no: String, status: String, riderName: String, riderPhone: String, inbox: MutableState<List<DeskOrder>>) {
    // A false result skips the reload, leaving the inbox unchanged.
    withContext(Dispatchers.IO) { advanceOk(no, status, riderName, riderPhone) }
        .let { if (it) withContext(Dispatchers.IO) { loadOrders() }.also { orders -> inbox.value = orders } }
}
