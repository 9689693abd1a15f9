/*
 * Moves a desk order to a new status through ShopSync.advance on the IO dispatcher, sending the
 * here(context) point and the current person's name and phone, then refetches the inbox.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Advance an order using the point from here(context), then reload the inbox if it succeeded.
suspend fun advanceDeskOrder(
    context: Context,
    no: String,
    status: String,
    person: MutableState<Person?>,
    inbox: MutableState<List<DeskOrder>>
) {
    // A null point sends null for both of its values.
    val point = here(context)
    val ok = withContext(Dispatchers.IO) {
        ShopSync.advance(no, status, point?.first, point?.second, person.value?.name.orEmpty(), person.value?.phone.orEmpty())
    }
    // When the advance fails, the inbox keeps its old list.
    if (ok) inbox.value = withContext(Dispatchers.IO) { ShopSync.orders() }
}
