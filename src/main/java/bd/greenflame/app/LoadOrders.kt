/*
 * Fetches the desk order list by delegating to ShopSync.orders.
 */
package bd.greenflame.app

internal suspend fun loadOrders(): List<DeskOrder> = ShopSync.orders()
