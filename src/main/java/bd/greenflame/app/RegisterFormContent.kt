/*
 * Captures the register form's six field values with their callbacks, the error and the back, language
 * and submit callbacks, and passes them with the Composer and Int it receives to registerForm.
 */
package bd.greenflame.app

import androidx.compose.runtime.Composer

class RegisterFormContent(
    private val lang: Lang,
    private val name: String,
    private val onName: (String) -> Unit,
    private val phone: String,
    private val onPhone: (String) -> Unit,
    private val type: String,
    private val onType: (String) -> Unit,
    private val code: String,
    private val onCode: (String) -> Unit,
    private val shop: String,
    private val onShop: (String) -> Unit,
    private val address: String,
    private val onAddress: (String) -> Unit,
    private val error: String,
    private val onBack: () -> Unit,
    private val onLang: () -> Unit,
    private val onSubmit: () -> Unit,
    private val first: Int,
    private val second: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Each field value is passed directly before its callback, and error has no callback of its own;
     * keep that pairing and order, since every value is a String and every callback has the same type.
     */
    override fun invoke(composer: Composer?, changed: Int) = registerForm(
        lang,
        name,
        onName,
        phone,
        onPhone,
        type,
        onType,
        code,
        onCode,
        shop,
        onShop,
        address,
        onAddress,
        error,
        onBack,
        onLang,
        onSubmit,
        first,
        second,
        composer,
        changed
    )
}
