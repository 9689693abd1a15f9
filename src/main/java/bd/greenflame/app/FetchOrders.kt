package bd.greenflame.app

/** Pull the order inbox (IO). */
internal suspend fun fetchOrders(): List<DeskOrder> = loadOrders()
