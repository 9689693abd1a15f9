/*
 * The splash, login, register (its form runs as RegisterFormContent) and OTP screens.
 */
package bd.greenflame.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** Brand art for a moment, then [onDone]. */
@Composable
fun Splash(onDone: () -> Unit) {
    // With Unit as its key, the effect runs once when Splash enters composition. It waits 1200 ms
    // and then calls onDone. If Splash leaves composition first, the coroutine is cancelled and
    // onDone is never called.
    LaunchedEffect(Unit) {
        delay(1200)
        onDone()
    }
    // The full-screen art is cropped to fill the box. The logo is declared after it, so it is
    // drawn on top, centred at 140dp.
    Box(Modifier.fillMaxSize().background(Color.White), Alignment.Center) {
        Image(
            painterResource(R.drawable.splash_screen), null,
            Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )
        Image(painterResource(R.drawable.brand_logo), null, Modifier.size(140.dp))
    }
}

/** The page of the sign-in screens: logo, title, the language switch, then [content] on a white card. */
@Composable
private fun AuthPage(lang: Lang, title: String, onLang: () -> Unit, content: @Composable () -> Unit) = Column(
    Modifier.fillMaxSize().background(CustBack).verticalScroll(rememberScrollState()).padding(20.dp),
    verticalArrangement = Arrangement.spacedBy(14.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // The name's weight makes it take up the row's spare width, which pushes the language pill to
    // the far end.
    Row(Modifier.padding(top = 24.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.brand_logo), null, Modifier.size(56.dp))
        Text("GreenFlame", Modifier.padding(start = 10.dp).weight(1f), color = Header, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // Here the English word is passed as the first choice and the Bangla word as the second,
        // the reverse of the other t calls in these screens.
        CustPill(t(lang, "English", "বাংলা"), light = true, onClick = onLang)
    }
    Text(title, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    // The page scrolls as a whole, so a long register form stays reachable when the keyboard is
    // open.
    CustCard { content() }
}

@Composable
private fun AuthError(error: String) {
    // A blank or whitespace-only error draws nothing, so no gap is left when there is no error.
    if (error.isNotBlank()) Text(error, color = CustDanger, fontSize = 13.sp)
}

/**
 * Login is by phone only: "Send OTP" calls onSubmit, and the field uses the phone keyboard and the
 * "phone" test tag.
 */
@Composable
fun LoginScreen(
    lang: Lang,
    phone: String,
    onPhone: (String) -> Unit,
    error: String,
    onRegister: () -> Unit,
    onLang: () -> Unit,
    onSubmit: () -> Unit
) = AuthPage(lang, t(lang, "লগইন", "Login"), onLang) {
    CustField(phone, onPhone, t(lang, "মোবাইল নম্বর", "Phone number"), "phone", number = true)
    AuthError(error)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CustPill(t(lang, "OTP পাঠান", "Send OTP"), onClick = onSubmit)
        CustPill(t(lang, "রেজিস্টার", "Register"), light = true, onClick = onRegister)
    }
}

/** The register form; its body is RegisterFormContent (six fields, the error, back / language / submit). */
@Composable
fun RegisterScreen(
    lang: Lang,
    name: String,
    onName: (String) -> Unit,
    phone: String,
    onPhone: (String) -> Unit,
    type: String,
    onType: (String) -> Unit,
    code: String,
    onCode: (String) -> Unit,
    shop: String,
    onShop: (String) -> Unit,
    address: String,
    onAddress: (String) -> Unit,
    error: String,
    onBack: () -> Unit,
    onLang: () -> Unit,
    onSubmit: () -> Unit
) {
    // Every argument is forwarded unchanged and in the same order, followed by two zeros. The
    // argument order must match RegisterFormContent's, since many neighbouring arguments share the
    // type String or (String) -> Unit.
    @Suppress("UNCHECKED_CAST")
    (RegisterFormContent(
        lang, name, onName, phone, onPhone, type, onType, code, onCode, shop, onShop, address, onAddress,
        error, onBack, onLang, onSubmit, 0, 0
    ) as Any as @Composable () -> Unit)()
}

/** The register form: the six fields, the error, and back / language / submit. */
internal fun registerForm(
    lang: Lang,
    name: String,
    onName: (String) -> Unit,
    phone: String,
    onPhone: (String) -> Unit,
    type: String,
    onType: (String) -> Unit,
    code: String,
    onCode: (String) -> Unit,
    shop: String,
    onShop: (String) -> Unit,
    address: String,
    onAddress: (String) -> Unit,
    error: String,
    onBack: () -> Unit,
    onLang: () -> Unit,
    onSubmit: () -> Unit,
    first: Int,
    second: Int,
    composer: Composer?,
    changed: Int
) {
    // Name and phone come first, then the type choice, one field that depends on the type, and the
    // address.
    val body: @Composable () -> Unit = {
        AuthPage(lang, t(lang, "নতুন অ্যাকাউন্ট", "Create account"), onLang) {
            CustField(name, onName, t(lang, "নাম", "Name"), "name")
            CustField(phone, onPhone, t(lang, "মোবাইল নম্বর", "Phone number"), "phone", number = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the pill whose value equals type is solid, because light is type != value.
                // Tapping a pill sends its value string ("customer", "dealer" or "delivery") to
                // onType.
                listOf(
                    "customer" to t(lang, "গ্রাহক", "Customer"),
                    "dealer" to t(lang, "ডিলার", "Dealer"),
                    "delivery" to t(lang, "ডেলিভারি", "Delivery")
                ).forEach { (value, text) -> CustPill(text, light = type != value) { onType(value) } }
            }
            // A dealer sees the shop-name field in place of the referrer code. Switching type
            // hides the other field without clearing its value.
            if (type == "dealer") CustField(shop, onShop, t(lang, "দোকানের নাম", "Shop name"), "shop")
            else CustField(code, onCode, t(lang, "রেফার কোড", "Referrer code"), "code")
            CustField(address, onAddress, t(lang, "ঠিকানা", "Address"), "address")
            // The error sits just above the buttons, so it shows right after a failed submit.
            AuthError(error)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CustPill(t(lang, "রেজিস্টার", "Register"), onClick = onSubmit)
                CustPill(t(lang, "লগইনে ফিরুন", "Back to login"), light = true, onClick = onBack)
            }
        }
    }
    @Suppress("UNCHECKED_CAST") (body as Any as (Composer?, Int) -> Unit)(composer, changed)
}

/**
 * Same page shape as login. The code field uses the default keyboard and the "otp" test tag.
 */
@Composable
fun OtpScreen(
    lang: Lang,
    otp: String,
    onOtp: (String) -> Unit,
    error: String,
    onBack: () -> Unit,
    onLang: () -> Unit,
    onSubmit: () -> Unit
) = AuthPage(lang, t(lang, "OTP যাচাই", "Verify OTP"), onLang) {
    // The label "OTP" is the same in both languages, so it is passed as plain text.
    CustField(otp, onOtp, "OTP", "otp")
    AuthError(error)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CustPill(t(lang, "যাচাই করুন", "Verify"), onClick = onSubmit)
        CustPill(t(lang, "ফিরে যান", "Back"), light = true, onClick = onBack)
    }
}
