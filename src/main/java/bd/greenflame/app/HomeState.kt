/*
 * The read and write helpers that HomeContent uses on its state holders.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun getLang(state: MutableState<Lang>): Lang = state.value
internal fun setLang(state: MutableState<Lang>, value: Lang) { state.value = value }
internal fun getPerson(state: MutableState<Person?>): Person? = state.value
internal fun getProducts(state: MutableState<List<Product>>): List<Product> = state.value
internal fun getQuery(state: MutableState<String>): String = state.value
internal fun setQuery(state: MutableState<String>, value: String) { state.value = value }
internal fun getSearching(state: MutableState<Boolean>): Boolean = state.value
internal fun setSearching(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getPopular(state: MutableState<Boolean>): Boolean = state.value
internal fun setPopular(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getFilter(state: MutableState<ShopFilter>): ShopFilter = state.value
internal fun setDraft(state: MutableState<ShopFilter>, value: ShopFilter) { state.value = value }
internal fun setScreen(state: MutableState<String>, value: String) { state.value = value }
internal fun setPicked(state: MutableState<Product?>, value: Product) { state.value = value }
internal fun setQty(state: MutableIntState, value: Int) { state.intValue = value }
internal fun setKind(state: MutableState<String>, value: String) { state.value = value }
internal fun setValve(state: MutableState<String>, value: String) { state.value = value }
internal fun getDark(state: MutableState<Boolean>): Boolean = state.value
internal fun setDark(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getInbox(state: MutableState<List<DeskOrder>>): List<DeskOrder> = state.value
