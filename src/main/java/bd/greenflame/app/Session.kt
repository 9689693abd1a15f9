/*
 * Sign-in helpers: the phone form the login check expects, the language toggle, the start screen,
 * and the signed-in person kept in (and restored from) the shared preferences.
 */
package bd.greenflame.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/** "+880 1712-345678", "8801712345678" or "01712 345678" -> "01712345678". */
fun normalizePhone(raw: String): String {
    val plain = raw.replace(Regex("[\\s()-]"), "").removePrefix("+")
    return if (plain.startsWith("880")) plain.drop(2) else plain
}

/** Toggles Bangla/English and keeps the choice under "lang". */
fun switchLang(prefs: SharedPreferences, lang: MutableState<Lang>) {
    lang.value = if (lang.value == Lang.BN) Lang.EN else Lang.BN
    prefs.edit().putString("lang", lang.value.name).apply()
}

/** Every role starts on "home" (its own home route); no role means the login screen. */
fun startFor(role: String?): String = if (role.isNullOrBlank()) "login" else "home"

/** Forgets the kept session (language, dark mode and shop pin stay) and opens the login screen. */
fun signOut(context: Context, prefs: SharedPreferences, person: MutableState<Person?>, screen: MutableState<String>) {
    prefs.edit().remove("person").remove("signedInAt").apply()
    person.value = null
    screen.value = "login"
}

/** Signs [person] in and keeps the session. */
fun keepLogin(prefs: SharedPreferences, personState: MutableState<Person?>, person: Person) {
    personState.value = person
    writeSession(prefs, person, fresh = true)
}

/** Stores [person] as JSON under "person"; a fresh sign-in also stamps "signedInAt". */
fun writeSession(prefs: SharedPreferences, person: Person, fresh: Boolean) {
    val json = JSONObject().put("role", person.role).put("name", person.name).put("phone", person.phone)
        .put("shop", person.shop).put("code", person.code).put("referredBy", person.referredBy)
        .put("id", person.id).put("email", person.email).put("bio", person.bio).put("address", person.address)
        .put("lat", person.lat).put("lng", person.lng).put("photo", person.photo).put("lastSeen", person.lastSeen)
    val edit = prefs.edit().putString("person", json.toString())
    if (fresh) edit.putLong("signedInAt", System.currentTimeMillis())
    edit.apply()
}

/** The person kept by [writeSession], or null when none is kept (or it cannot be read). */
fun readSession(prefs: SharedPreferences): Person? = try {
    prefs.getString("person", null)?.let { JSONObject(it) }?.let { o ->
        Person(
            o.getString("role"), o.optString("name"), o.getString("phone"), o.optString("shop"), o.optString("code"),
            o.optString("referredBy"), o.optString("id"), o.optString("email"), o.optString("bio"),
            o.optString("address"), o.optDouble("lat", 0.0), o.optDouble("lng", 0.0), o.optString("photo"),
            o.optString("lastSeen"),
        )
    }
} catch (_: Exception) { null }

/** The person a new registration stands for: role = the chosen type; customers and riders carry the referrer code. */
fun accountFor(phone: String, name: String, type: String, code: String, shop: String, address: String): Person = Person(
    role = type, name = name.trim(), phone = phone, shop = shop.trim(),
    referredBy = if (type == "customer" || type == "delivery") code.trim() else "",
    address = address.trim(),
)
