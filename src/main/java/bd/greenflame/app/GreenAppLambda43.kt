/*
 * Captures seven labels, six string callbacks and three plain callbacks, and passes them with the
 * Composer and Int it receives to greenAppComposable43.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class GreenAppLambda43(
    private val lang: Lang,
    private val label1: String,
    private val onValue1: (String) -> Unit,
    private val label2: String,
    private val onValue2: (String) -> Unit,
    private val label3: String,
    private val onValue3: (String) -> Unit,
    private val label4: String,
    private val onValue4: (String) -> Unit,
    private val label5: String,
    private val onValue5: (String) -> Unit,
    private val label6: String,
    private val onValue6: (String) -> Unit,
    private val label7: String,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val onC: () -> Unit,
    private val first: Int,
    private val second: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Each labelN is passed directly before onValueN, and label7 has no callback of its own; keep
     * that pairing and order, since every label is a String and every onValueN has the same type.
     */
    override fun invoke(p1: Composer?, p2: Int) = greenAppComposable43(
        lang,
        label1,
        onValue1,
        label2,
        onValue2,
        label3,
        onValue3,
        label4,
        onValue4,
        label5,
        onValue5,
        label6,
        onValue6,
        label7,
        onA,
        onB,
        onC,
        first,
        second,
        p1,
        p2
    )
}
