/*
 * Captures a large set of screen inputs and callbacks and forwards all of them, plus the Composer
 * and Int it is invoked with, to greenAppComposable124.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class GreenAppLambda124(
    private val lang: Lang,
    private val person: Person,
    private val items: List<Product>,
    private val title: String,
    private val onPick: (String) -> Unit,
    private val enabled: Boolean,
    private val onToggle: (Boolean) -> Unit,
    private val checked: Boolean,
    private val onSort: (ShopPage) -> Unit,
    private val filter: ShopFilter,
    private val count: Int,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val onC: (Int) -> Unit,
    private val onD: () -> Unit,
    private val onE: () -> Unit,
    private val onF: () -> Unit,
    private val onG: () -> Unit,
    private val onH: () -> Unit,
    private val onI: () -> Unit,
    private val sorted: List<ProductRating?>,
    private val first: Int,
    private val second: Int,
    private val third: Int,
    private val fourth: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Arguments are positional, so their order must match greenAppComposable124; first through
     * fourth are all Int, and onA, onB and onD through onI share one type, so swapping any two
     * still compiles but silently misroutes values.
     */
    override fun invoke(p1: Composer?, p2: Int) = greenAppComposable124(
        lang,
        person,
        items,
        title,
        onPick,
        enabled,
        onToggle,
        checked,
        onSort,
        filter,
        count,
        onA,
        onB,
        onC,
        onD,
        onE,
        onF,
        onG,
        onH,
        onI,
        sorted,
        first,
        second,
        third,
        fourth,
        p1,
        p2
    )
}
