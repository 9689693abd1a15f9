/*
 * Wraps reloadNow as a no-argument function object, so callers can pass one value that reloads
 * with the stored scope, person state, refreshing flag and four list states.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class ReloadNow(
    private val scope: CoroutineScope,
    private val livePerson: State<Person?>,
    private val refreshing: MutableState<Boolean>,
    private val products: MutableState<List<Product>>,
    private val inbox: MutableState<List<DeskOrder>>,
    private val members: MutableState<List<Member>>,
    private val riders: MutableState<List<Person>>,
) : () -> Unit {
    override operator fun invoke() {
        reloadNow(scope, livePerson, refreshing, products, inbox, members, riders)
    }
}
