/*
 * Forwards three string-keyed product lists, a coordinate, counters and callbacks, plus the
 * Composer and Int it is called with, to deskHeader.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class DeskHeaderContent(
    private val lang: Lang,
    private val first: List<Pair<String, Product>>,
    private val second: List<Pair<String, Product>>,
    private val third: List<Pair<String, Product>>,
    private val fresh: Int,
    private val lat: Double,
    private val lng: Double,
    private val clearFresh: () -> Unit,
    private val onPin: (Double, Double) -> Unit,
    private val onSignOut: () -> Unit,
    private val onHome: () -> Unit,
    private val onE: (Boolean, String, String, List<StopDraft>) -> Unit,
    private val index: Int,
    private val size: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * lat precedes lng; both are Double, so reversing them here would still compile but hand the
     * callee swapped coordinates.
     */
    override fun invoke(composer: Composer?, changed: Int) = deskHeader(
        lang,
        first,
        second,
        third,
        fresh,
        lat,
        lng,
        clearFresh,
        onPin,
        onSignOut,
        onHome,
        onE,
        index,
        size,
        composer,
        changed
    )
}
