package bd.greenflame.app

import androidx.compose.runtime.MutableState

/* Updates the price and stock of one existing product. */
suspend fun priceItem(
    id: String, price: Double, stock: Int,
    newPrice: Double, person: MutableState<Person?>,
): Boolean = ShopSync.price(person.value?.phone.orEmpty(), id, price, stock, newPrice)
