/*
 * Pushes one order's status change to the server, tagged with the device position and the current
 * person's name and phone, and replaces the inbox with a fresh fetch only when that push succeeds.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InboxRefresh(
    private val context: Context,
    private val no: String,
    private val status: String,
    private val person: MutableState<Person?>,
    private val inbox: MutableState<List<DeskOrder>>,
) {
    // Advances the order status with the current location, then reloads the inbox on success.
    suspend operator fun invoke() {
        // here may return null, in which case both coordinates are sent as null.
        val pair = here(context)
        val ok = withContext(Dispatchers.IO) {
            ShopSync.advance(
                no,
                status,
                pair?.first,
                pair?.second,
                person.value?.name ?: "",
                person.value?.phone ?: "",
            )
        }
        if (ok) {
            inbox.value = withContext(Dispatchers.IO) { ShopSync.orders() }
        }
    }
}
