/*
 * Builds the admin screen's center content from shared Compose state and hands it to AdminHome. On
 * each recomposition it reads the language, signed-in person and products, and narrows the inbox
 * and rider lists to those tied to that person's id. Every action AdminHome can trigger is wrapped
 * here as a lambda that either writes screen or person state directly or launches a coroutine in
 * the supplied scope and writes the result back into the shared state.
 */
package bd.greenflame.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Center slot of the admin screen, rendered through AdminHome. */
internal class AdminHomeContent(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val scope: CoroutineScope,
    private val langState: MutableState<Lang>,
    private val personState: MutableState<Person?>,
    private val productsState: MutableState<List<Product>>,
    private val inboxState: MutableState<List<DeskOrder>>,
    private val ridersState: MutableState<List<Person>>,
    private val freshOrdersState: MutableIntState,
    private val screenState: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val lang = langState.value
        val person = personState.value
        val products = productsState.value
        // Only this dealer's orders that are not archived
        val orders = inboxState.value.filter {
            // Both conditions must hold; an order whose archivedAt holds only whitespace also
            // counts as active, because isBlank is true for it.
            it.dealerId == (personState.value?.id) && (it.archivedAt.isBlank())
        }
        // Only riders referred by this dealer
        val riders = ridersState.value
            .filter { it.referredBy == personState.value?.id }
        val fresh = freshOrdersState.value
        val clearFresh = { freshOrdersState.intValue = 0 }
        // Wipes every stored preference, not only session keys, then drops the person and routes
        // to the "login" screen.
        val signOut = {
            prefs.edit().clear().apply()
            personState.value = null
            screenState.value = "login"
        }
        val goOrders = { screenState.value = "orders" }
        // Each call launches its own coroutine, so rapid repeated taps run concurrently with no
        // guaranteed order between them.
        val setStatus: (String, String, String, String) -> Unit = { no, status, riderName, riderPhone ->
            scope.launch { advanceAndReload(no, status, riderName, riderPhone, inboxState) }
        }
        val setPrice: (String, Double, Double, Int) -> Unit = { id, base, price, stock ->
            scope.launch {
                updatePrice(id, base, stock, price, personState, productsState)
            }
        }
        val setOrder: (String, String) -> Unit = { no, status ->
            scope.launch {
                // The status call runs on the IO dispatcher, and the inbox is written back only
                // after withContext returns to the scope's context.
                val ok = withContext(Dispatchers.IO) {
                    payOk(no, status, personState)
                }
                // The inbox is refetched only when the call reports success; on failure the
                // current list is kept and nothing signals the error.
                if (ok) {
                    inboxState.value = withContext(Dispatchers.IO) { ShopSync.orders() }
                }
            }
        }
        val refund: (String, String) -> Unit = { no, mode ->
            scope.launch {
                val ok = withContext(Dispatchers.IO) {
                    // With no signed-in person, an empty phone string is sent.
                    ShopSync.refund(personState.value?.phone ?: "", no, mode)
                }
                if (ok) {
                    inboxState.value = withContext(Dispatchers.IO) { ShopSync.orders() }
                }
            }
        }
        // Sets any route string as given, without checking that such a screen exists.
        val open: (String) -> Unit = { screenState.value = it }
        // Arguments are positional, so this order must match AdminHome's parameter order exactly.
        AdminHome(
            lang,
            person,
            products,
            orders,
            riders,
            fresh,
            clearFresh,
            signOut,
            goOrders,
            setStatus,
            setPrice,
            setOrder,
            refund,
            open
        )
    }
}
