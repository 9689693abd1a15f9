package bd.greenflame.app

/** Fetches the shop's orders (blocking). */
internal suspend fun loadOrders(): List<DeskOrder> = ShopSync.orders()
