/*
 * Asks ShopSync to remove a product by the current person's phone on the IO dispatcher; only on
 * success does it reload the catalog through forShop into products.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Remove a product, then reload the catalog for this shop.
@Suppress("CyclomaticComplexMethod")
suspend fun removeProductAndRefresh(id: String, person: MutableState<Person?>, products: MutableState<List<Product>>) {
    val ok = withContext(Dispatchers.IO) { ShopSync.removeProduct(person.value?.phone ?: "", id) }
    if (ok) {
        val list = withContext(Dispatchers.IO) { ShopSync.load(catalog).products }
        products.value = forShop(list, person.value)
    }
}
