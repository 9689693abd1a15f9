/*
 * Routes a single-activity Compose app between its screens using a string screen key held in
 * shared mutable state. On each recomposition, invoke shows either the splash screen or a column
 * with three parts: an optional update banner, a body chosen by the screen key and the signed-in
 * person's role, and a bottom bar. Users sign up or log in by moving from login or register to
 * otp, and registerOrLogin then runs in the supplied coroutine scope. Every state holder is passed
 * in from outside and written only from callbacks. Work launched in scope writes its results back
 * into those same holders, which triggers the next recomposition.
 */
package bd.greenflame.app

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Creates no state of its own and only keeps references to holders owned by the caller. An
 * instance therefore has to be built with the same holders the rest of the app reads, or screens
 * would show diverging data.
 */
internal class GreenAppContent(
    private val screen: MutableState<String>,
    private val person: MutableState<Person?>,
    private val name: MutableState<String>,
    private val cart: SnapshotStateList<CartLine>,
    private val updateName: MutableState<String>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val lang: MutableState<Lang>,
    private val updateFile: MutableState<File?>,
    private val updateUrl: MutableState<String>,
    private val prefs: SharedPreferences,
    private val livePerson: State<Person?>,
    private val loaded: MutableState<Boolean>,
    private val phone: MutableState<String>,
    private val error: MutableState<String>,
    private val customerType: MutableState<String>,
    private val code: MutableState<String>,
    private val shop: MutableState<String>,
    private val address: MutableState<String>,
    private val otp: MutableState<String>,
    private val draft: MutableState<ShopFilter>,
    private val filter: MutableState<ShopFilter>,
    private val picked: MutableState<Product?>,
    private val products: MutableState<List<Product>>,
    private val qty: MutableIntState,
    private val kind: MutableState<String>,
    private val valve: MutableState<String>,
    private val inbox: MutableState<List<DeskOrder>>,
    private val refreshing: MutableState<Boolean>,
    private val members: MutableState<List<Member>>,
    private val riders: MutableState<List<Person>>,
    private val pay: MutableState<String>,
    private val txn: MutableState<String>,
    private val note: MutableState<String>,
    private val pays: MutableState<Map<String, ShopSync.PayInfo>>,
    private val orders: SnapshotStateList<ShopOrder>,
    private val freshOrders: MutableIntState,
    private val shopLat: MutableState<Double>,
    private val shopLng: MutableState<Double>,
    private val books: MutableState<List<ShopSync.PayBook>>,
    private val query: MutableState<String>,
    private val searching: MutableState<Boolean>,
    private val popular: MutableState<Boolean>,
    private val dark: MutableState<Boolean>
) {

// Composable entry point, called on the instance like a function. It reads many holders, so a
// change to any of them recomposes the whole tree chosen here.
@Composable
operator fun invoke() {
    // While the key is "splash", nothing else is composed: no back handling, no banner and no
    // bottom bar. When the splash finishes, a null person leads to login and a signed-in person
    // goes to the start screen that startFor gives for their role.
    if (screen.value == "splash") {
                Splash(
                    onDone = {
                        val current = person.value
                        screen.value = if (current == null) "login" else startFor(current.role)
                    }
                )
            } else {
    // Back handling is turned off on login, and on home while someone is signed in, so the system
    // back action leaves the app from those screens. For example, back on "checkout" goes to
    // "cart". Back on "otp" returns to register only when a name was typed, which happens only on
    // the register path.
    BackHandler(screen.value != "login" && (screen.value != "home" || person.value == null)) {
                    screen.value = when (screen.value) {
                        "detail", "filter" -> "home"
                        "register" -> "login"
                        "otp" -> if (name.value.isBlank()) "login" else "register"
                        "checkout" -> "cart"
                        else -> if (person.value != null) "home" else "login"
                    }
                }

                // imePadding lifts the whole column, bottom bar included, above the on-screen
                // keyboard, so text fields near the bottom stay visible.
                Column(Modifier.fillMaxSize().imePadding()) {
                    // The banner appears whenever updateName holds a non-blank version label. It
                    // is the top row, so statusBarsPadding keeps its text clear of the status bar.
                    if (updateName.value.isNotBlank()) Row(
                        Modifier.fillMaxWidth().background(Header)
                            .statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            t(lang.value, "নতুন ভার্সন " + updateName.value, "New version " + updateName.value),
                            Modifier.weight(1f), color = Color.White, fontSize = 13.sp
                        )
                        Text(
                            t(lang.value, "ইনস্টল", "Install"),
                            color = Header, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color.White)
                                .clickable {
                                    // If an update file has already been downloaded, it is
                                    // installed directly. Otherwise installLatestUpdate runs in
                                    // the coroutine scope and receives the url and file holders,
                                    // so it can record what it fetched.
                                    val file = updateFile.value
                                    if (file != null) installUpdate(context, file)
                                    else scope.launch { installLatestUpdate(context, updateUrl, updateFile) }
                                }
                                .padding(horizontal = 12.dp, vertical = 6.dp)
                        )
                    }
                    // weight(1f) gives the body all the height left over after the optional banner
                    // and the bottom bar are measured.
                    Box(Modifier.weight(1f).fillMaxWidth()) {
                        // Signed-in users see this spinner until loaded becomes true. Profile and
                        // filter are exempt and render right away. Signed-out users never see the
                        // spinner, because the check needs a non-null person.
                        if (!loaded.value && person.value != null &&
                            screen.value != "profile" && screen.value != "filter") {
                            Box(Modifier.fillMaxSize(), Alignment.Center) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    CircularProgressIndicator(color = Header)
                                    Spacer(Modifier.height(12.dp))
                                    Text(
                                        t(lang.value, "লোড হচ্ছে", "Loading"),
                                        color = Muted
                                    )
                                }
                            }
                        } else when (screen.value) {
                        "login" -> LoginScreen(
                            lang = lang.value,
                            phone = phone.value,
                            onPhone = { phone.value = it },
                            error = error.value,
                            onRegister = {
                                screen.value = "register"
                                error.value = ""
                            },
                            onLang = { switchLang(prefs, lang) },
                            onSubmit = {
                                val normalized = normalizePhone(phone.value)
                                if (!Regex("01[3-9]\\d{8}").matches(normalized))
                                    error.value = t(
                                        lang.value, "সঠিক নম্বর দিন", "Enter a valid number"
                                    )
                                else {
                                    // Reached only when the normalized number is 01, a digit from
                                    // 3 to 9, and eight more digits, eleven digits in all. For
                                    // example, 01712345678 passes, while 01212345678 fails on its
                                    // third digit. The normalized form replaces what was typed, so
                                    // the OTP step and registerOrLogin both use the same number.
                                    phone.value = normalized
                                    error.value = ""
                                    screen.value = "otp"
                                }
                            }
                        )
                        "register" -> RegisterScreen(
                            lang.value,
                            name.value,
                            { name.value = it },
                            phone.value,
                            { phone.value = it },
                            customerType.value,
                            { customerType.value = it },
                            code.value,
                            { code.value = it },
                            shop.value,
                            { shop.value = it },
                            address.value,
                            { address.value = it },
                            error.value,
                            {
                                // Clearing the error here keeps a registration message from
                                // showing up on the login screen.
                                screen.value = "login"
                                error.value = ""
                            },
                            { switchLang(prefs, lang) },
                            {
                                // The checks run in order and the first one that fails sets the
                                // only message shown. The name needs at least two trimmed
                                // characters, then the phone must match the pattern. A customer or
                                // delivery type needs a referrer code of four or more characters.
                                // A dealer needs a shop name of two or more characters and an
                                // address of five or more. Any other type skips the last two
                                // checks. For example, a dealer with address "Road" fails on the
                                // address length of 4.
                                val normalized = normalizePhone(phone.value)
                                if (name.value.trim().length < 2)
                                    error.value = t(lang.value, "নাম লিখুন", "Enter your name")
                                else if (!Regex("01[3-9]\\d{8}").matches(normalized))
                                    error.value = t(lang.value, "সঠিক নম্বর দিন", "Enter a valid number")
                                else if ((customerType.value == "customer" || customerType.value == "delivery") &&
                                    code.value.trim().length < 4)
                                    error.value = t(lang.value, "রেফার কোড দিন", "Enter the referrer code")
                                else if (customerType.value == "dealer" &&
                                    (shop.value.trim().length < 2 || address.value.trim().length < 5))
                                    error.value = t(
                                        lang.value, "দোকানের নাম ও ঠিকানা দিন", "Enter the shop name and address"
                                    )
                                else {
                                    // Same success path as login, except the name stays filled.
                                    // Both the OTP screen's back button and the system back action
                                    // test that name to return here instead of to login.
                                    phone.value = normalized
                                    error.value = ""
                                    screen.value = "otp"
                                }
                            }
                        )

                        "otp" -> OtpScreen(
                            lang = lang.value,
                            otp = otp.value,
                            onOtp = { otp.value = it },
                            error = error.value,
                            onBack = {
                                screen.value = if (name.value.isBlank()) "login" else "register"
                                error.value = ""
                            },
                            onLang = { switchLang(prefs, lang) },
                            onSubmit = {
                                // Only a single fixed code is accepted
                                if (otp.value == "YOUR_OTP_CODE") {
                                    // The old message is cleared before the coroutine starts, so
                                    // any error registerOrLogin writes later is the only one on
                                    // screen.
                                    error.value = ""
                                    scope.launch {
                                        // Holders are passed instead of values. This lets the
                                        // coroutine read the latest input and write person, screen
                                        // and error after this composition has already finished.
                                        registerOrLogin(
                                            name, phone, customerType, code, shop, address,
                                            lang, error, screen, prefs, person
                                        )
                                    }
                                } else error.value = t(
                                    lang.value, "OTP মিলছে না", "OTP does not match"
                                )
                            }
                        )

                        "cart" -> when (person.value?.role) {
                            "delivery" -> RiderScreen(
                                lang.value, emptyList(), riderLive(inbox.value, person.value?.phone), emptyList()
                            ) { no, status -> scope.launch { advanceDeskOrder(context, no, status, person, inbox) } }
                            else -> PullRefreshBox(refreshing.value, { reloadNow(scope, livePerson, refreshing, products, inbox, members, riders) }) {
                                // Builds a new CartScreenContent over the shared cart and invokes
                                // it right away, so it re-reads current state on every
                                // recomposition. Delivery riders never get here: on "cart" they
                                // see their live orders instead.
                                CartScreenContent(cart, lang, screen)()
                            }
                        }
                        "checkout" -> CheckoutScreen(
                            lang = lang.value,
                            cart = cart,
                            address.value,
                            { address.value = it },
                            pay.value,
                            { pay.value = it },
                            txn.value,
                            { txn.value = it },
                            note.value,
                            { note.value = it },
                            pays.value,
                            person.value,
                            error.value,
                            { error.value = it },
                            onBack = { screen.value = "cart" },
                            {
                                // A new OrderSubmitter is created for each tap and shares the same
                                // holders. That lets submit clear the cart, add to orders, set
                                // error or move the screen, depending on its result.
                                scope.launch {
                                    OrderSubmitter(
                                        context, cart, orders, person, phone, address,
                                        pay, txn, note, lang, error, screen
                                    ).submit()
                                }
                            }
                        )
                        "orders" -> when (person.value?.role) {
                            "delivery" -> RiderScreen(
                                lang.value, emptyList(), riderLive(inbox.value, person.value?.phone),
                                riderArchive(inbox.value, person.value?.phone)
                            ) { no, status -> scope.launch { advanceDeskOrder(context, no, status, person, inbox) } }
                            "dealer", "admin" -> if (person.value?.role == "admin")
                                // Admins see every inbox order through ShopOrders. A dealer's desk
                                // gets only orders whose dealerId matches the dealer's id, split
                                // into active ones with a blank archivedAt and archived ones. It
                                // also gets only the riders this dealer referred.
                                ShopOrders(lang.value, inbox.value, members.value) else DeskScreen(
                                lang.value,
                                inbox.value.filter { it.dealerId == person.value?.id && it.archivedAt.isBlank() },
                                inbox.value.filter { it.dealerId == person.value?.id && it.archivedAt.isNotBlank() },
                                riders.value.filter { it.referredBy == person.value?.id },
                                freshOrders.intValue,
                                shopLat.value,
                                shopLng.value,
                                { freshOrders.intValue = 0 },
                                { lat, lng ->
                                    shopLat.value = lat
                                    shopLng.value = lng
                                    // The shop location is kept in state for this session and also
                                    // saved to preferences under "lat" and "lng". It is stored as
                                    // Float, so the saved coordinates keep fewer digits than the
                                    // Double values in state.
                                    prefs.edit().putFloat("lat", lat.toFloat()).putFloat("lng", lng.toFloat()).apply()
                                },
                                { signOut(context, prefs, person, screen) },
                                { screen.value = "home" },
                                { no, status, riderName, riderPhone ->
                                    scope.launch { advanceOrderWithRider(no, status, riderName, riderPhone, inbox) }
                                }
                            )
                            else -> PullRefreshBox(refreshing.value, { reloadNow(scope, livePerson, refreshing, products, inbox, members, riders) }) {
                                // Customers and any other role land here and see their own order
                                // history, which pull-to-refresh reloads through reloadNow.
                                OrdersContent(orders, lang, person, inbox)()
                            }
                        }
                        "add" -> AddScreen(lang.value, products.value) { prod ->
                            addLine(
                                cart, prod, 1, if (prod.category == "lpg") "Refill" else "",
                                if (prod.category == "lpg") prod.weight else ""
                            )
                        }
                        "products" -> ProductDesk(
                            lang.value, products.value,
                            { id, price, refillPrice, stock ->
                                scope.launch { saveProductAndRefresh(id, price, stock, refillPrice, person, products) }
                            },
                            { id -> scope.launch { removeProductAndRefresh(id, person, products) } }
                        )
                        "dues" -> DueScreen(
                            lang.value,
                            inbox.value.filter {
                                // A due is an order of this dealer that is not archived, has been
                                // delivered and has a payment status other than "confirmed". For
                                // example, a delivered order marked "pending" is listed until
                                // confirmPayAndRefreshInbox reloads the inbox with it confirmed.
                                it.dealerId == person.value?.id && it.archivedAt.isBlank() &&
                                    it.status == "delivered" && it.paymentStatus != "confirmed"
                            }
                        ) { no -> scope.launch { confirmPayAndRefreshInbox(no, person, inbox) } }
                        "pays" -> PayScreen(lang.value, books.value.find { it.dealerId == person.value?.id }) { bkash, nagad, rocket, note, done ->
                            scope.launch { payBooksAndRefresh(done, bkash, nagad, rocket, note, person, books) }
                        }
                        "profile" -> PullRefreshBox(refreshing.value, { reloadNow(scope, livePerson, refreshing, products, inbox, members, riders) }) {
                            // Profile is one of the two screens exempt from the loading spinner,
                            // so it is reachable before the first load has finished.
                            ProfileContent(prefs, scope, context, lang, person, screen)()
                        }
                        "filter" -> FilterScreen(
                            lang = lang.value,
                            filter = draft.value,
                            onChange = { draft.value = it },
                            onBack = { screen.value = "home" },
                            onApply = {
                                filter.value = draft.value
                                screen.value = "home"
                            }
                        )
                        "detail" -> picked.value?.let { open ->
                            DetailScreen(
                                lang = lang.value,
                                product = open,
                                products = products.value,
                                qty = qty.intValue,
                                onQty = { qty.intValue = it },
                                kind = kind.value,
                                onKind = { kind.value = it },
                                valve = valve.value,
                                onValve = { valve.value = it },
                                onBack = { screen.value = "home" },
                                onPick = {
                                    picked.value = it
                                    valve.value = it.weight
                                },
                                onAdd = { checkout ->
                                    val chosen = picked.value ?: open
                                    addLine(
                                        cart, chosen, qty.intValue,
                                        if (chosen.category == "lpg") kind.value else "",
                                        if (chosen.category == "lpg") valve.value.ifBlank { chosen.weight } else ""
                                    )
                                    qty.intValue = 1
                                    screen.value = if (checkout) "checkout" else "cart"
                                }
                            )
                        }
                        "dealers" -> DealerDesk(
                            lang.value,
                            members.value.filter { it.role == "dealer" },
                            riders.value
                        ) { id, status -> scope.launch { updateDealerStatus(id, status, person, members) } }
                        "customers" -> PeopleScreen(
                            lang.value,
                            members.value.filter {
                                // An admin sees every customer and every order. Anyone else sees
                                // only customers whose referredBy matches their own id, and only
                                // orders whose dealerId matches it.
                                it.role == "customer" &&
                                    (person.value?.role == "admin" || it.referredBy == person.value?.id)
                            },
                            inbox.value.filter { person.value?.role == "admin" || it.dealerId == person.value?.id }
                        )
                        else -> when (person.value?.role) {
                            "delivery" -> RiderScreen(
                                lang = lang.value,
                                products = products.value,
                                live = riderLive(inbox.value, person.value?.phone),
                                archive = emptyList()
                            ) { no, status -> scope.launch { advanceDeskOrder(context, no, status, person, inbox) } }
                            "dealer" -> PullRefreshBox(refreshing.value, { reloadNow(scope, livePerson, refreshing, products, inbox, members, riders) }) {
                                // Dealers get their own home, which receives freshOrders, so the
                                // count of new orders can be raised there and reset from the desk.
                                AdminHomeContent(context, prefs, scope, lang, person, products, inbox, riders, freshOrders, screen)()
                            }
                            "admin" -> SuperHome(lang.value, inbox.value.filter { it.archivedAt.isBlank() }, members.value)
                            else -> PullRefreshBox(refreshing.value, { reloadNow(scope, livePerson, refreshing, products, inbox, members, riders) }) {
                                // Any key not matched above, including "home", ends up in this
                                // role switch. A customer, an unknown role or a null person all
                                // match this last branch, so signed-out users on an unlisted key
                                // see the shop home.
                                HomeContent(
                                    cart, prefs, context, lang, person, products, query, searching, popular, filter,
                                    screen, draft, picked, qty, kind, valve, dark, inbox
                                )()
                            }
                        }
                        }
                    }
                    // Read once so that the visibility check and both role flags below use the
                    // same person for this composition.
                    val signedIn = person.value
                    if (signedIn != null && screen.value != "login" &&
                        screen.value != "register" && screen.value != "otp"
                    ) {
                        // The role flags pick where the buttons go. Admins open customers from the
                        // center button and dealers from More. Dealers open customers from the
                        // center button and products from More. Everyone else opens cart and add.
                        // The badge count adds up quantities, so cart lines of 2 and 3 show 5.
                        val dealerNav = signedIn.role == "dealer"
                        val adminNav = signedIn.role == "admin"
                        BottomBar(
                            lang = lang.value,
                            screen = screen.value,
                            role = signedIn.role,
                            count = cart.sumOf { line -> line.qty },
                            onHome = { screen.value = "home" },
                            onOrders = { screen.value = "orders" },
                            onCenter = { screen.value = if (dealerNav || adminNav) "customers" else "cart" },
                            onProfile = { screen.value = "profile" },
                            onMore = { screen.value = if (adminNav) "dealers" else if (dealerNav) "products" else "add" }
                        )
                    }
                }
            }
}
}
