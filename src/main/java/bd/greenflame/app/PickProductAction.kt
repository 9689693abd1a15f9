/*
 * Runs pickProduct with a captured person, picker callback, language, product list, the product's
 * id, three more strings and a done callback; the strings are fixed when the object is constructed.
 */
package bd.greenflame.app

class PickProductAction(
    private val person: Person,
    private val onPick: (String) -> Unit,
    private val lang: Lang,
    private val products: List<Product>,
    private val id: String,
    private val second: String,
    private val third: String,
    private val fourth: String,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() = pickProduct(
        person,
        onPick,
        lang,
        products,
        id,
        second,
        third,
        fourth,
        onDone
    )
}
