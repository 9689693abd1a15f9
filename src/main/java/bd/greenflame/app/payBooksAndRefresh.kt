/*
 * Records a payout on the IO dispatcher; only when the server reports success does it reload the
 * catalog's books into the shared state.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* Record a catalog payout, then refresh the books list. */
suspend fun payBooksAndRefresh(
    done: (Boolean) -> Unit, bkash: String, nagad: String, rocket: String,
    note: String, person: MutableState<Person?>, books: MutableState<List<ShopSync.PayBook>>,
) {
    val ok = withContext(Dispatchers.IO) {
        ShopSync.paybook(person.value?.phone.orEmpty(), bkash, nagad, rocket, note)
    }
    if (ok) {
        books.value = withContext(Dispatchers.IO) { ShopSync.load(catalog).books }
    }
    // Runs after any refresh, whether or not the payout succeeded.
    done(ok)
}
