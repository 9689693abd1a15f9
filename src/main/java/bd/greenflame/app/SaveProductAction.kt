/*
 * Runs confirmProductEdit with a captured confirm callback, product and three MutableState holders;
 * the holders themselves, not their values, are passed, so the callee sees their contents at call
 * time.
 */
package bd.greenflame.app

class SaveProductAction(
    private val onConfirm: (Product, String, String, String) -> Unit,
    private val product: Product,
    private val priceField: androidx.compose.runtime.MutableState<String>,
    private val refillField: androidx.compose.runtime.MutableState<String>,
    private val stockField: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() = confirmProductEdit(
        onConfirm,
        product,
        priceField,
        refillField,
        stockField
    )
}
