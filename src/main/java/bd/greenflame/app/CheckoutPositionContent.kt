/*
 * Holds a fixed set of values and, when invoked with a Composer and an Int, forwards them with
 * those two arguments to checkoutPosition.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class CheckoutPositionContent(
    private val lang: Lang,
    private val text: String,
    private val onSelect: (Pair<Double, Double>?) -> Unit,
    private val label: String,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val count: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Same fields as ProfilePositionContent, but a different target.
     */
    override fun invoke(composer: Composer?, changed: Int) = checkoutPosition(
        lang,
        text,
        onSelect,
        label,
        onFirst,
        onSecond,
        onThird,
        count,
        composer,
        changed
    )
}
