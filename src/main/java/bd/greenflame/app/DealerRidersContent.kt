/*
 * Forwards a captured person, three person lists, counters and callbacks, plus the Composer and
 * Int it is invoked with, to dealerRiders.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class DealerRidersContent(
    private val lang: Lang,
    private val person: Person,
    private val riders: List<Person>,
    private val second: List<Person>,
    private val third: List<Person>,
    private val count: Int,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val onC: () -> Unit,
    private val onD: (Person?, Lang, () -> Unit, () -> Unit) -> Unit,
    private val onE: (Person?, Lang, () -> Unit, () -> Unit) -> Unit,
    private val onF: (String, () -> Unit) -> Unit,
    private val onG: (String, () -> Unit) -> Unit,
    private val onH: (String) -> Unit,
    private val index: Int,
    private val size: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Order is positional and several neighbours share types (the three lists, onD and onE, onF
     * and onG, index and size), so a swap here compiles and goes unnoticed.
     */
    override fun invoke(composer: Composer?, changed: Int) = dealerRiders(
        lang,
        person,
        riders,
        second,
        third,
        count,
        onA,
        onB,
        onC,
        onD,
        onE,
        onF,
        onG,
        onH,
        index,
        size,
        composer,
        changed
    )
}
