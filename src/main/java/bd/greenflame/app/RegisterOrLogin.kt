/*
 * Registers a person when a name was typed, or otherwise logs them in by phone. On both paths it
 * looks the phone up remotely, checks the role and referrer rules, saves the person through
 * keepLogin and then picks the start screen from the role. Any failed check sets a localized error
 * and returns early, so nothing is saved.
 */
package bd.greenflame.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun registerOrLogin(
    name: MutableState<String>,
    phone: MutableState<String>,
    customerType: MutableState<String>,
    code: MutableState<String>,
    shop: MutableState<String>,
    address: MutableState<String>,
    lang: MutableState<Lang>,
    error: MutableState<String>,
    screen: MutableState<String>,
    prefs: SharedPreferences,
    personState: MutableState<Person?>,
) {
    // A non-blank name means registration, and a blank one means a plain login.
    val registering = name.value.isNotBlank()
    if (registering) {
        val referral = withContext(Dispatchers.IO) { joinCustomer(name, phone, customerType, code, shop, address) }
        if (referral == "bad_code") {
            error.value = t(lang.value, "রেফার কোড মিলছে না।", "That referrer code does not match.")
            return
        }
    }
    // This runs on both paths, so a new registration is checked against the remote record too.
    val logged = withContext(Dispatchers.IO) { fetchRemotePerson(phone) }
    if (logged?.role == "deleted") {
        error.value = t(lang.value, "এই প্রোফাইল বন্ধ করা হয়েছে।", "This profile was closed.")
        return
    }
    if (!registering) {
        if (logged == null) {
            error.value = t(lang.value, "আগে রেফার কোড দিয়ে রেজিস্টার করুন।", "Register first with a referrer code.")
            screen.value = "register"
            return
        }
        if ((logged.role == "customer" || logged.role == "delivery") && logged.referredBy.isBlank()) {
            error.value = t(lang.value, "রেফার কোড ছাড়া লগইন করা যাবে না।", "Login needs a referrer code.")
            screen.value = "register"
            return
        }
        keepLogin(prefs, personState, logged)
    } else {
        val attempted = accountFor(phone.value, name.value, customerType.value, code.value, shop.value, address.value)
        // The remote record is preferred, and the locally built account is used when the lookup
        // found nothing.
        val final = logged ?: attempted
        if ((final.role == "customer" || final.role == "delivery") && final.referredBy.isBlank() && code.value.trim().isBlank()) {
            error.value = t(lang.value, "রেফার কোড দিন।", "Enter the referrer code.")
            return
        }
        // If the remote record has no referrer but the attempted account has one, the saved copy
        // takes the attempted referrer.
        val saved = if (final.referredBy.isBlank() && attempted.referredBy.isNotBlank()) final.copy(referredBy = attempted.referredBy) else final
        keepLogin(prefs, personState, saved)
    }
    screen.value = startFor(personState.value?.role)
}
