package bd.greenflame.app

import androidx.compose.runtime.MutableState

/** Sends a price/stock patch under the signed-in person's phone; true when accepted. */
internal suspend fun priceOk(id: String, price: Double, stock: Int, newPrice: Double, person: MutableState<Person?>): Boolean =
    ShopSync.price(person.value?.phone.orEmpty(), id, price, stock, newPrice)
