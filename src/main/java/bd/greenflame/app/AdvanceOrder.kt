package bd.greenflame.app

import androidx.compose.runtime.MutableState

/** One move forward, stamping the acting person's name + phone (IO). */
internal fun advanceOrder(no: String, status: String, point: Pair<Double, Double>?, personState: MutableState<Person?>): Boolean {
    val lat = point?.first
    val lon = point?.second
    return ShopSync.advance(no, status, lat, lon, personState.value?.name ?: "", personState.value?.phone ?: "")
}
