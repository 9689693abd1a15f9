package bd.greenflame.app

/** Loads the catalog's products (blocking). */
internal suspend fun loadProducts(): List<Product> = ShopSync.load(catalog).products
