/*
 * Runs greenAppAction111 with a captured confirm callback, product and three MutableState holders;
 * the holders themselves, not their values, are passed, so the callee sees their contents at call
 * time.
 */
package bd.greenflame.app

class GreenAppLambda111(
    private val onConfirm: (Product, String, String, String) -> Unit,
    private val product: Product,
    private val first: androidx.compose.runtime.MutableState<String>,
    private val second: androidx.compose.runtime.MutableState<String>,
    private val third: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() = greenAppAction111(
        onConfirm,
        product,
        first,
        second,
        third
    )
}
