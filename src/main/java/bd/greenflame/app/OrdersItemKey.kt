/*
 * Turns a list index into an item key by applying key to that order.
 */
package bd.greenflame.app

internal class OrdersItemKey(
    private val key: (DeskOrder) -> Any,
    private val items: List<DeskOrder>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
