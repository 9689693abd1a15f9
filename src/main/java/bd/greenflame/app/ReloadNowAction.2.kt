/*
 * Wraps reloadNow and the state holders it needs into one function object, so the reload can be
 * passed anywhere a plain () -> Unit callback is expected.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class ReloadNowAction(
    private val scope: CoroutineScope,
    private val livePerson: State<Person?>,
    private val refreshingState: MutableState<Boolean>,
    private val productsState: MutableState<List<Product>>,
    private val inboxState: MutableState<List<DeskOrder>>,
    private val membersState: MutableState<List<Member>>,
    private val ridersState: MutableState<List<Person>>
) : () -> Unit {
    /**
     * Each call forwards the same stored holders, so repeated invokes reload into the same state.
     */
    override fun invoke() = reloadNow(scope, livePerson, refreshingState, productsState, inboxState, membersState, ridersState)
}
