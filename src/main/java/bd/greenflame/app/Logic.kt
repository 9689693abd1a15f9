/*
 * The reload of all data, a rider's order split, the cart merge, the device position and its
 * address line, and the order step and time labels.
 */
package bd.greenflame.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reloads catalog (as this person's shop sees it), orders, riders and members; refreshing is true meanwhile. */
fun reloadNow(
    scope: CoroutineScope,
    livePerson: State<Person?>,
    refreshing: MutableState<Boolean>,
    products: MutableState<List<Product>>,
    inbox: MutableState<List<DeskOrder>>,
    members: MutableState<List<Member>>,
    riders: MutableState<List<Person>>,
) {
    scope.launch {
        refreshing.value = true
        try {
            val who = livePerson.value
            // coroutineScope keeps a failed load inside this try instead of cancelling the caller's scope.
            val all = coroutineScope { loadAll(who) }
            products.value = forShop(all.snap.products, who)
            inbox.value = all.orders
            riders.value = all.riders
            members.value = all.people
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        } finally {
            refreshing.value = false
        }
    }
}

private val closed = setOf("delivered", "cancelled")

/** A rider's open orders: given to this phone, not archived, not delivered or cancelled. */
fun riderLive(inbox: List<DeskOrder>, phone: String?): List<DeskOrder> =
    inbox.filter { !phone.isNullOrBlank() && it.riderPhone == phone && it.archivedAt.isBlank() && it.status !in closed }

/** A rider's other orders (archived, delivered or cancelled). */
fun riderArchive(inbox: List<DeskOrder>, phone: String?): List<DeskOrder> {
    val live = riderLive(inbox, phone)
    return inbox.filter { !phone.isNullOrBlank() && it.riderPhone == phone && it !in live }
}

/** Adds [qty] of a product to the cart, merging with a line of the same product, kind and valve. */
fun addLine(cart: SnapshotStateList<CartLine>, product: Product, qty: Int, kind: String, valve: String) {
    val at = cart.indexOfFirst { it.product.id == product.id && it.kind == kind && it.valve == valve }
    if (at >= 0) cart[at] = cart[at].copy(qty = cart[at].qty + qty) else cart += CartLine(product, qty, kind, valve)
}

/** The last known device position (latitude to longitude), or null without permission or a fix. */
@SuppressLint("MissingPermission")
fun here(context: Context): Pair<Double, Double>? = try {
    val allowed = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    if (!allowed || lm == null) null
    else lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
        ?.let { it.latitude to it.longitude }
} catch (_: Exception) { null }

/** The address line of a point through Android's Geocoder; "" when none is found. */
@Suppress("DEPRECATION")
suspend fun placeLine(lat: Double, lng: Double): String = withContext(Dispatchers.IO) {
    try {
        // No context is passed in, so the running application serves as the Geocoder's context.
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        Geocoder(app, Locale.getDefault()).getFromLocation(lat, lng, 1)?.firstOrNull()?.getAddressLine(0).orEmpty()
    } catch (_: Exception) { "" }
}

/** Step of an order's status: placed/pending_payment 0, confirmed 1, picked_up 2, on_the_way 3, delivered 4. */
fun stepIndex(status: String): Int = when (status) {
    "confirmed" -> 1
    "picked_up" -> 2
    "on_the_way" -> 3
    "delivered" -> 4
    else -> 0
}

/** "2026-12-24T02:21:28Z" -> "24/12/2026 02:21"; other text is shortened; blank stays "". */
fun whenLabel(createdAt: String): String {
    val m = Regex("(\\d{4})-(\\d{2})-(\\d{2})[T ](\\d{2}):(\\d{2})").find(createdAt) ?: return createdAt.trim().take(16)
    val (y, mo, d, h, mi) = m.destructured
    return "$d/$mo/$y $h:$mi"
}
