/*
 * Captures a person list, five labels each followed by its string callback, a string-to-Int map, a
 * person and two plain callbacks, and passes them with the Composer and Int to
 * greenAppComposable8.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class GreenAppLambda8(
    private val lang: Lang,
    private val items: List<Person>,
    private val label1: String,
    private val onValue1: (String) -> Unit,
    private val label2: String,
    private val onValue2: (String) -> Unit,
    private val label3: String,
    private val onValue3: (String) -> Unit,
    private val label4: String,
    private val onValue4: (String) -> Unit,
    private val map: Map<String, Int>,
    private val person: Person,
    private val label5: String,
    private val onValue5: (String) -> Unit,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val first: Int,
    private val second: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * map and person sit between the fourth and fifth label pairs; the order must match
     * greenAppComposable8 exactly, since same-typed neighbours would compile when swapped.
     */
    override fun invoke(p1: Composer?, p2: Int) = greenAppComposable8(
        lang,
        items,
        label1,
        onValue1,
        label2,
        onValue2,
        label3,
        onValue3,
        label4,
        onValue4,
        map,
        person,
        label5,
        onValue5,
        onA,
        onB,
        first,
        second,
        p1,
        p2
    )
}
