package bd.greenflame.app

import androidx.compose.runtime.MutableState

/** One move forward, stamping the acting person's name + phone (IO). */
internal fun advanceOrder(no: String, status: String, point: Pair<Double, Double>?, personState: MutableState<Person?>): Boolean {
    return ShopSync.advance(no, status, point?.first, point?.second, personState.value?.name ?: "", personState.value?.phone ?: "")
}
