/*
 * Shows the cart screen for the current language and cart lines.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Cart screen content. */
class CartScreenContent(
    private val cart: SnapshotStateList<CartLine>,
    private val lang: MutableState<Lang>,
    private val screen: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // The two callbacks set the shared screen value to "home" and "checkout" respectively.
        CartScreen(lang.value, cart,
            { screen.value = "home" },
            { screen.value = "checkout" }
        )
    }
}
