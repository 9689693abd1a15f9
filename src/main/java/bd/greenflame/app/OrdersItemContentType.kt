/*
 * Turns a list index into a content type by applying contentType to that order.
 */
package bd.greenflame.app

internal class OrdersItemContentType(
    private val contentType: (DeskOrder) -> Any?,
    private val items: List<DeskOrder>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
