package bd.greenflame.app

/** Pull the order inbox (IO). */
internal fun fetchOrders(): List<DeskOrder> = ShopSync.orders()
