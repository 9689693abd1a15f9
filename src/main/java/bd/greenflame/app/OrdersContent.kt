/*
 * Adapts OrdersScreen into a composable lambda that reads the lang, person and inbox values on
 * every invocation, so recomposition picks up changes to those holders.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class OrdersContent(
    private val orders: SnapshotStateList<ShopOrder>,
    private val lang: MutableState<Lang>,
    private val person: MutableState<Person?>,
    private val inbox: MutableState<List<DeskOrder>>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = OrdersScreen(lang.value, orders, person.value, inbox.value)
}
