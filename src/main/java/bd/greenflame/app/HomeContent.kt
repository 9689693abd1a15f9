/*
 * Reads the current values from the injected state holders, builds event lambdas that write back
 * to them, and passes both to HomeScreen. Navigation works by writing a route string such as
 * "login" or "cart" into screenState. Several callbacks prepare other state first, so the target
 * screen opens with the right data. Because invoke is composable, it runs again on recomposition,
 * which re-reads the values and rebuilds the lambdas each time.
 */
package bd.greenflame.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Builds the home screen with its callbacks. */
class HomeContent(
    private val cart: SnapshotStateList<CartLine>,
    private val prefs: SharedPreferences,
    private val context: Context,
    private val langState: MutableState<Lang>,
    private val personState: MutableState<Person?>,
    private val productsState: MutableState<List<Product>>,
    private val queryState: MutableState<String>,
    private val searchingState: MutableState<Boolean>,
    private val popularState: MutableState<Boolean>,
    private val filterState: MutableState<ShopFilter>,
    private val screenState: MutableState<String>,
    private val draftState: MutableState<ShopFilter>,
    private val pickedState: MutableState<Product?>,
    private val qtyState: MutableIntState,
    private val kindState: MutableState<String>,
    private val valveState: MutableState<String>,
    private val darkState: MutableState<Boolean>,
    private val inboxState: MutableState<List<DeskOrder>>
) {
    @Composable
    operator fun invoke() {
        val lang = getLang(langState)
        val person = getPerson(personState)
        val products = getProducts(productsState)
        val query = getQuery(queryState)
        val onQueryChange = { value: String -> setQuery(queryState, value) }
        val searching = getSearching(searchingState)
        val onSearchingChange = { value: Boolean -> setSearching(searchingState, value) }
        val popular = getPopular(popularState)
        val onPopularChange = { value: Boolean -> setPopular(popularState, value) }
        val filter = getFilter(filterState)
        // The badge counts units, not lines: two lines with qty 2 and 3 give 5, and an empty cart
        // gives 0.
        val cartCount = cart.sumOf { it.qty }
        val onLogin = { setScreen(screenState, "login") }
        // Copies the applied filter into the draft before opening the filter screen, so edits
        // start from what is active and can be discarded without touching filterState.
        val onFilter = { val current = getFilter(filterState); setDraft(draftState, current); setScreen(screenState, "filter") }
        // Every pick resets the detail choices: quantity 1, kind "Refill", and the valve taken
        // from the product's weight. It then navigates to "detail".
        val onPick = { product: Product -> setPicked(pickedState, product); setQty(qtyState, 1); setKind(kindState, "Refill"); setValve(valveState, product.weight); setScreen(screenState, "detail") }
        val onOrders = { setScreen(screenState, "orders") }
        val onCart = { setScreen(screenState, "cart") }
        // Any value other than BN becomes BN, and BN becomes EN.
        val onToggleLang = { setLang(langState, if (getLang(langState) == Lang.BN) Lang.EN else Lang.BN) }
        // Both the saved preference and the new state are computed from the old dark value before
        // setDark runs, so they always agree.
        val onToggleDark = { prefs.edit().putBoolean("dark", !getDark(darkState)).apply(); setDark(darkState, !getDark(darkState)) }
        val onSignOut = { signOut(context, prefs, personState, screenState) }
        val onProfile = { setScreen(screenState, "profile") }
        HomeScreen(
            lang, person, products, query, onQueryChange, searching, onSearchingChange,
            popular, onPopularChange, filter, cartCount, onLogin, onFilter, onPick,
            onOrders, onCart, onToggleLang, onToggleDark, onSignOut, onProfile, getInbox(inboxState)
        )
    }
}
