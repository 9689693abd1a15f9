/*
 * Captures a person list, the checkout's four field values each followed by its callback, the payment
 * logos, the person, the error with its callback and the back and place callbacks, and passes them
 * with the Composer and Int to checkoutFields.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class CheckoutFieldsContent(
    private val lang: Lang,
    private val items: List<Person>,
    private val address: String,
    private val onAddress: (String) -> Unit,
    private val pay: String,
    private val onPay: (String) -> Unit,
    private val txn: String,
    private val onTxn: (String) -> Unit,
    private val note: String,
    private val onNote: (String) -> Unit,
    private val payLogos: Map<String, Int>,
    private val person: Person,
    private val error: String,
    private val onError: (String) -> Unit,
    private val onBack: () -> Unit,
    private val onPlace: () -> Unit,
    private val first: Int,
    private val second: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * payLogos and person sit between the note and error pairs; the order must match
     * checkoutFields exactly, since same-typed neighbours would compile when swapped.
     */
    override fun invoke(composer: Composer?, changed: Int) = checkoutFields(
        lang,
        items,
        address,
        onAddress,
        pay,
        onPay,
        txn,
        onTxn,
        note,
        onNote,
        payLogos,
        person,
        error,
        onError,
        onBack,
        onPlace,
        first,
        second,
        composer,
        changed
    )
}
