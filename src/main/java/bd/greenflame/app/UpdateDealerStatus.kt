/*
 * Sends a dealer status change tagged with the current person's phone on the IO dispatcher. On
 * success, members is replaced with a fresh ShopSync.people() fetch.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Set a dealer's account status, then reload the members list if it succeeded.
suspend fun updateDealerStatus(
    id: String,
    status: String,
    person: MutableState<Person?>,
    members: MutableState<List<Member>>
) {
    val ok = withContext(Dispatchers.IO) {
        // A null person or phone falls back to an empty string.
        ShopSync.dealerStatus(person.value?.phone ?: "", id, status)
    }
    if (ok) members.value = withContext(Dispatchers.IO) { ShopSync.people() }
}
