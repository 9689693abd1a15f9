/*
 * Sends the price patch on IO; when it is accepted, reloads all products and keeps those forShop
 * selects for the current person.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Price/stock patch, then refreshes the shop's product list on success. */
internal suspend fun updatePrice(id: String, price: Double, stock: Int, newPrice: Double, person: MutableState<Person?>, products: MutableState<List<Product>>) {
    // A rejected patch leaves the product list untouched.
    withContext(Dispatchers.IO) { priceOk(id, price, stock, newPrice, person) }
        .let { if (it) withContext(Dispatchers.IO) { loadProducts() }.let { all -> products.value = all.forShop(person.value) } }
}
