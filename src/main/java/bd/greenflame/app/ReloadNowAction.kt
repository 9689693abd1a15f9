/*
 * Wraps reloadNow as a plain () -> Unit, so the screen's scope and all its state holders can be
 * handed around as one callable.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Reference to reloadNow, bound to the screen's scope and state.
class ReloadNowAction(
    private val scope: CoroutineScope,
    private val livePerson: State<Person?>,
    private val refreshing: MutableState<Boolean>,
    private val products: MutableState<List<Product>>,
    private val inbox: MutableState<List<DeskOrder>>,
    private val members: MutableState<List<Member>>,
    private val riders: MutableState<List<Person>>,
) : () -> Unit {
    /**
     * Each call passes the same holder objects given at construction. Nothing is cached between
     * calls.
     */
    override fun invoke() = reloadNow(scope, livePerson, refreshing, products, inbox, members, riders)
}
