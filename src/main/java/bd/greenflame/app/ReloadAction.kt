package bd.greenflame.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

private fun reloadAction(
    scope: CoroutineScope,
    livePerson: State<Person?>,
    refreshing: MutableState<Boolean>,
    products: MutableState<List<Product>>,
    inbox: MutableState<List<DeskOrder>>,
    members: MutableState<List<Member>>,
    riders: MutableState<List<Person>>,
): () -> Unit = ReloadAction(scope, livePerson, refreshing, products, inbox, members, riders)

/*
 * Bundles the screen's scope and state holders into a no-argument function object, so callers can
 * trigger reloadNow without passing them. invoke forwards every held reference to reloadNow
 * unchanged.
 */
// Reference to reloadNow, bound to the screen's state.
class ReloadAction(
    private val scope: CoroutineScope,
    private val livePerson: State<Person?>,
    private val refreshing: MutableState<Boolean>,
    private val products: MutableState<List<Product>>,
    private val inbox: MutableState<List<DeskOrder>>,
    private val members: MutableState<List<Member>>,
    private val riders: MutableState<List<Person>>,
) : () -> Unit {
    override fun invoke() = reloadNow(scope, livePerson, refreshing, products, inbox, members, riders)
}
