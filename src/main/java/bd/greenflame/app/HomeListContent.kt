/*
 * Captures the home list's inputs and callbacks and forwards all of them, plus the Composer and Int
 * it is invoked with, to homeList.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class HomeListContent(
    private val lang: Lang,
    private val person: Person,
    private val products: List<Product>,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val searching: Boolean,
    private val onSearchingChange: (Boolean) -> Unit,
    private val popular: Boolean,
    private val onPage: (ShopPage) -> Unit,
    private val filter: ShopFilter,
    private val cartCount: Int,
    private val onLogin: () -> Unit,
    private val onFilter: () -> Unit,
    private val onPick: (Int) -> Unit,
    private val onOrders: () -> Unit,
    private val onCart: () -> Unit,
    private val onToggleLang: () -> Unit,
    private val onToggleDark: () -> Unit,
    private val onSignOut: () -> Unit,
    private val onProfile: () -> Unit,
    private val shown: List<ProductRating?>,
    private val first: Int,
    private val second: Int,
    private val third: Int,
    private val fourth: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Arguments are positional, so their order must match homeList; first through fourth are all
     * Int, and onLogin, onFilter and onOrders through onProfile share one type, so swapping any two
     * still compiles but silently misroutes values.
     */
    override fun invoke(composer: Composer?, changed: Int) = homeList(
        lang,
        person,
        products,
        query,
        onQueryChange,
        searching,
        onSearchingChange,
        popular,
        onPage,
        filter,
        cartCount,
        onLogin,
        onFilter,
        onPick,
        onOrders,
        onCart,
        onToggleLang,
        onToggleDark,
        onSignOut,
        onProfile,
        shown,
        first,
        second,
        third,
        fourth,
        composer,
        changed
    )
}
