/*
 * A suspending shortcut, callable in a CoroutineScope, that returns ShopSync.orders().
 */
package bd.greenflame.app

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadOrders() = ShopSync.orders()
