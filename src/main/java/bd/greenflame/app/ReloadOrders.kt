package bd.greenflame.app

/** Fetches the orders log again (blocking). */
private suspend fun reloadOrders(): List<DeskOrder> = loadOrders()
