/*
 * A suspending shortcut that returns ShopSync.load applied to the catalog value.
 */
package bd.greenflame.app

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadSnap() = ShopSync.load(catalog)
