/*
 * Pairs a product with a quantity; kind and valve default empty.
 */
package bd.greenflame.app

data class CartLine(val product: Product, val qty: Int, val kind: String = "", val valve: String = "")
