/*
 * Runs the four loads concurrently on the IO dispatcher and bundles their results into one Quad.
 */
package bd.greenflame.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadAll(whoNow: Person?): Quad {
    val snapD = async(Dispatchers.IO) { loadSnap() }
    val ordersD = async(Dispatchers.IO) { loadOrders() }
    val staffD = async(Dispatchers.IO) { loadStaff() }
    val peopleD = async(Dispatchers.IO) { loadPeople(whoNow) }
    // All four jobs start before any await, so they overlap; a failed load's exception is rethrown
    // at its await.
    return Quad(snapD.await(), ordersD.await(), staffD.await(), peopleD.await())
}
