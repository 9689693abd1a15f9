package bd.greenflame.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* Fetches the current catalog's products off the main thread. */
suspend fun loadProducts(): List<Product> =
    withContext(Dispatchers.IO) { ShopSync.load(catalog).products }
