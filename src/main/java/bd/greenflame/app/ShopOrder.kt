/*
 * Groups one order's fields in a data class, so equality, hashing and copy come from the property
 * values.
 */
package bd.greenflame.app

data class ShopOrder(
    val no: String, val lines: List<OrderLine>, val total: Double,
    val method: String, val proof: String, val address: String, val status: String
)
