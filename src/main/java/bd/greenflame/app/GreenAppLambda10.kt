/*
 * Holds a fixed set of values and, when invoked with a Composer and an Int, forwards them with
 * those two arguments to greenAppComposable10.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class GreenAppLambda10(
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
     * Same fields as GreenAppLambda53, but a different target.
     */
    override fun invoke(p1: Composer?, p2: Int) = greenAppComposable10(
        lang,
        text,
        onSelect,
        label,
        onFirst,
        onSecond,
        onThird,
        count,
        p1,
        p2
    )
}
