/*
 * The app's root: creates every state GreenAppContent takes, restores the session, language, dark
 * mode and shop pin from prefs, loads the shop data, peeks for an update and shows the routes.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

@Composable
fun GreenFlameApp() {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("greenflame", Context.MODE_PRIVATE) }
    val scope = rememberCoroutineScope()
    val person = remember { mutableStateOf(readSession(prefs)) }
    val livePerson = rememberUpdatedState(person.value)
    val lang = remember { mutableStateOf(if (prefs.getString("lang", null) == Lang.EN.name) Lang.EN else Lang.BN) }
    val dark = remember { mutableStateOf(prefs.getBoolean("dark", false)) }
    val shopLat = remember { mutableStateOf(prefs.getFloat("lat", 0f).toDouble()) }
    val shopLng = remember { mutableStateOf(prefs.getFloat("lng", 0f).toDouble()) }
    val products = remember { mutableStateOf(forShop(catalog, person.value)) }
    val pays = remember { mutableStateOf(emptyMap<String, ShopSync.PayInfo>()) }
    val books = remember { mutableStateOf(emptyList<ShopSync.PayBook>()) }
    val inbox = remember { mutableStateOf(emptyList<DeskOrder>()) }
    val members = remember { mutableStateOf(emptyList<Member>()) }
    val riders = remember { mutableStateOf(emptyList<Person>()) }
    val loaded = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val updateName = remember { mutableStateOf("") }
    val updateUrl = remember { mutableStateOf("") }
    val updateFile = remember { mutableStateOf<File?>(null) }
    val draft = remember { mutableStateOf(ShopFilter()) }
    val filter = remember { mutableStateOf(ShopFilter()) }
    fun text() = mutableStateOf("")

    LaunchedEffect(person.value?.phone) {
        try {
            val all = coroutineScope { loadAll(person.value) }
            products.value = forShop(all.snap.products, person.value)
            pays.value = all.snap.pays
            books.value = all.snap.books
            inbox.value = all.orders
            riders.value = all.riders
            members.value = all.people
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        }
        loaded.value = true
    }
    LaunchedEffect(Unit) {
        val (name, url) = withContext(Dispatchers.IO) { peekUpdate() }
        updateName.value = name
        updateUrl.value = url
    }

    CylinderHomeTheme(dark.value) {
        GreenAppContent(
            remember { mutableStateOf("splash") }, person, remember { text() }, remember { mutableStateListOf() },
            updateName, context, scope, lang, updateFile, updateUrl, prefs, livePerson, loaded,
            remember { text() }, remember { text() }, remember { mutableStateOf("customer") }, remember { text() },
            remember { text() }, remember { text() }, remember { text() }, draft, filter,
            remember { mutableStateOf<Product?>(null) }, products, remember { mutableIntStateOf(1) },
            remember { mutableStateOf("Refill") }, remember { text() }, inbox, refreshing, members, riders,
            remember { mutableStateOf("cod") }, remember { text() }, remember { text() }, pays, remember { mutableStateListOf() },
            remember { mutableIntStateOf(0) }, shopLat, shopLng, books, remember { text() },
            remember { mutableStateOf(false) }, remember { mutableStateOf(false) }, dark
        )()
    }
}
