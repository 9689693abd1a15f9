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
): () -> Unit = { reloadNow(scope, livePerson, refreshing, products, inbox, members, riders) }
