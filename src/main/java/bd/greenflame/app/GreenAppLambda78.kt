/*
 * Forwards a product, its rating list, labels and callbacks, with the Composer and Int it
 * receives, to greenAppComposable78.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class GreenAppLambda78(
    private val lang: Lang,
    private val product: Product,
    private val list: List<ProductRating?>,
    private val count: Int,
    private val onA: (Int) -> Unit,
    private val label: String,
    private val onB: (Int) -> Unit,
    private val label2: String,
    private val onC: (Int) -> Unit,
    private val onD: () -> Unit,
    private val onE: (Int) -> Unit,
    private val onF: (Int) -> Unit,
    private val first: Int,
    private val second: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * onA, onB, onC, onE and onF all take an Int, so keep them in this order; a swap compiles but
     * wires the wrong handler.
     */
    override fun invoke(p1: Composer?, p2: Int) = greenAppComposable78(
        lang,
        product,
        list,
        count,
        onA,
        label,
        onB,
        label2,
        onC,
        onD,
        onE,
        onF,
        first,
        second,
        p1,
        p2
    )
}
