/*
 * Sends a product update on the IO dispatcher and, only when it reports success, reloads the whole
 * catalog, passes it through forShop with the current person, and publishes the result.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Edit a product, then reload the catalog for this shop.
@Suppress("CyclomaticComplexMethod")
suspend fun saveProductAndRefresh(
    id: String, price: Double, stock: Int, newPrice: Double,
    person: MutableState<Person?>, products: MutableState<List<Product>>,
) {
    val ok = withContext(Dispatchers.IO) { priceOk(id, price, stock, newPrice, person) }
    // If the update fails, products keeps its old list and no reload happens.
    if (ok) {
        val list = withContext(Dispatchers.IO) { ShopSync.load(catalog).products }
        products.value = forShop(list, person.value)
    }
}
