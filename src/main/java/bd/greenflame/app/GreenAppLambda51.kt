/*
 * Forwards three string-keyed product lists, a coordinate, counters and callbacks, plus the
 * Composer and Int it is called with, to greenAppComposable51.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class GreenAppLambda51(
    private val lang: Lang,
    private val first: List<Pair<String, Product>>,
    private val second: List<Pair<String, Product>>,
    private val third: List<Pair<String, Product>>,
    private val count: Int,
    private val lat: Double,
    private val lng: Double,
    private val onA: () -> Unit,
    private val onB: (Double, Double) -> Unit,
    private val onC: () -> Unit,
    private val onD: () -> Unit,
    private val onE: (Boolean, String, String, List<StopDraft>) -> Unit,
    private val index: Int,
    private val size: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * lat precedes lng; both are Double, so reversing them here would still compile but hand the
     * callee swapped coordinates.
     */
    override fun invoke(p1: Composer?, p2: Int) = greenAppComposable51(
        lang,
        first,
        second,
        third,
        count,
        lat,
        lng,
        onA,
        onB,
        onC,
        onD,
        onE,
        index,
        size,
        p1,
        p2
    )
}
