/*
 * Content-type function for list items that returns null for every input.
 */
package bd.greenflame.app

internal object OrdersItemNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
