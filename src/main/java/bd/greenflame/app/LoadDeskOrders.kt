package bd.greenflame.app

/** Fetches the desk orders from [ShopSync]. */
internal suspend fun loadDeskOrders(): List<DeskOrder> = loadOrders()
