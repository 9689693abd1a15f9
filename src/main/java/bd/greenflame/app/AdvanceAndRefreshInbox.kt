/*
 * Advances one order off the main thread, then reloads the whole inbox into inboxState, but only
 * when the advance reports success.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Move an order forward (stamping the actor), then re-pull the inbox (IO). */
private suspend fun advanceAndRefreshInbox(
    context: Context,
    no: String,
    status: String,
    personState: MutableState<Person?>,
    inboxState: MutableState<List<DeskOrder>>,
) {
    val point = here(context)
    val ok = withContext(Dispatchers.IO) { advanceOrder(no, status, point, personState) }
    // A failed advance leaves the shown inbox as it was.
    if (ok) {
        inboxState.value = withContext(Dispatchers.IO) { fetchOrders() }
    }
}
