/*
 * Forwards a product, its other sizes, the chosen quantity, kind and valve and the callbacks, with
 * the Composer and Int it receives, to detailPicker.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class DetailPickerContent(
    private val lang: Lang,
    private val product: Product,
    private val others: List<ProductRating?>,
    private val qty: Int,
    private val onQty: (Int) -> Unit,
    private val kind: String,
    private val onKind: (Int) -> Unit,
    private val valve: String,
    private val onValve: (Int) -> Unit,
    private val onBack: () -> Unit,
    private val onPick: (Int) -> Unit,
    private val onAdd: (Int) -> Unit,
    private val first: Int,
    private val second: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * onQty, onKind, onValve, onPick and onAdd all take an Int, so keep them in this order; a swap
     * compiles but wires the wrong handler.
     */
    override fun invoke(composer: Composer?, changed: Int) = detailPicker(
        lang,
        product,
        others,
        qty,
        onQty,
        kind,
        onKind,
        valve,
        onValve,
        onBack,
        onPick,
        onAdd,
        first,
        second,
        composer,
        changed
    )
}
