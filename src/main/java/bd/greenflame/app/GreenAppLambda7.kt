/*
 * Runs greenAppAction7 with a captured person, picker callback, language, product list, four
 * strings and a done callback; the strings are fixed when the object is constructed.
 */
package bd.greenflame.app

class GreenAppLambda7(
    private val person: Person,
    private val onPick: (String) -> Unit,
    private val lang: Lang,
    private val items: List<Product>,
    private val first: String,
    private val second: String,
    private val third: String,
    private val fourth: String,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() = greenAppAction7(
        person,
        onPick,
        lang,
        items,
        first,
        second,
        third,
        fourth,
        onDone
    )
}
