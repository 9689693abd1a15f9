/*
 * Pieces the customer screens share (white cards, pill buttons, text fields, the green top bar,
 * money text), the pull-to-refresh box and the bottom bar.
 */
package bd.greenflame.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * These two colours are shared across screens: CustBack is the page background and CustDanger is
 * used for errors, the block button and the cart badge.
 */
internal val CustBack = Color(0xFFF1F5F2)
internal val CustDanger = Color(0xFFC62828)

/**
 * String.format without a locale uses the device's default locale, so the decimal separator
 * follows it. For example, 1450.0 becomes "Tk 1450.00".
 */
internal fun custMoney(total: Double) = "Tk ${String.format("%.2f", total)}"

/** A rounded white card, as in OrdersItemContent. */
@Composable
internal fun CustCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) = Column(
    verticalArrangement = Arrangement.spacedBy(8.dp),
    modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(14.dp),
    content = content
)

/** A pill button; a light one is white with green text (an unselected choice). */
@Composable
internal fun CustPill(text: String, light: Boolean = false, color: Color = Header, onClick: () -> Unit) = Text(
    text,
    color = if (light) color else Color.White,
    fontWeight = FontWeight.Bold,
    fontSize = 13.sp,
    modifier = Modifier.clip(RoundedCornerShape(14.dp))
        .background(if (light) Color(0xFFE8EEF2) else color)
        .clickable(onClick = onClick)
        .padding(horizontal = 12.dp, vertical = 8.dp)
)

/** An outlined text field whose test tag is [tag]. */
@Composable
internal fun CustField(value: String, onValue: (String) -> Unit, label: String, tag: String, number: Boolean = false) =
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        label = { Text(label) },
        singleLine = tag != "bio" && tag != "note",
        keyboardOptions = if (number) KeyboardOptions(keyboardType = KeyboardType.Phone) else KeyboardOptions.Default,
        modifier = Modifier.fillMaxWidth().testTag(tag)
    )

/** The green top bar: a title and, at the end, the given actions. */
@Composable
internal fun CustBar(title: String, actions: @Composable RowScope.() -> Unit = {}) = Row(
    Modifier.fillMaxWidth().background(Header).statusBarsPadding().padding(horizontal = 14.dp, vertical = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(8.dp)
) {
    // The title's weight makes it take up the row's spare width, which keeps the actions at the
    // end.
    Text(title, Modifier.weight(1f), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    actions()
}

/** A small white-on-green text action for the top bar. */
@Composable
internal fun CustBarAction(text: String, onClick: () -> Unit) = Text(
    text,
    color = Header,
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold,
    modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color.White).clickable(onClick = onClick)
        .padding(horizontal = 10.dp, vertical = 6.dp)
)

/** The status of an order in words. */
internal fun custStatus(lang: Lang, status: String): String = when (status) {
    "placed" -> t(lang, "নতুন", "Placed")
    "pending_payment" -> t(lang, "পেমেন্ট বাকি", "Payment pending")
    "confirmed" -> t(lang, "নিশ্চিত", "Confirmed")
    "picked_up" -> t(lang, "পিকআপ হয়েছে", "Picked up")
    "on_the_way" -> t(lang, "পথে আছে", "On the way")
    "delivered" -> t(lang, "ডেলিভারি হয়েছে", "Delivered")
    "cancelled" -> t(lang, "বাতিল", "Cancelled")
    else -> status
}

/** Material3 pull to refresh around [content]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullRefreshBox(refreshing: Boolean, onRefresh: () -> Unit, content: @Composable () -> Unit) =
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        // The content is drawn inside the refresh box. The indicator shows while refreshing is
        // true, and a pull calls onRefresh.
        content()
    }

/** Home, orders, the centre (customers for dealer/admin, else the cart with its count), more, profile. */
@Composable
fun BottomBar(
    lang: Lang,
    screen: String,
    role: String,
    count: Int,
    onHome: () -> Unit,
    onOrders: () -> Unit,
    onCenter: () -> Unit,
    onProfile: () -> Unit,
    onMore: () -> Unit
) {
    // The role picks the routes. Dealer and admin get "customers" in the centre, and everyone else
    // gets "cart". The fourth tab is "dealers" for admin, "products" for dealer, and "add" for any
    // other role, blank included.
    val staff = role == "dealer" || role == "admin"
    val center = if (staff) "customers" else "cart"
    val more = when (role) {
        "admin" -> "dealers"
        "dealer" -> "products"
        else -> "add"
    }
    Row(
        Modifier.fillMaxWidth().background(Color.White).navigationBarsPadding().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BarTab(screen, "home", t(lang, "হোম", "Home"), onHome)
        BarTab(screen, "orders", t(lang, "অর্ডার", "Orders"), onOrders)
        // Only the cart tab receives the count, so staff never see a badge.
        if (staff) BarTab(screen, center, t(lang, "গ্রাহক", "Customers"), onCenter)
        else BarTab(screen, center, t(lang, "কার্ট", "Cart"), onCenter, count)
        BarTab(
            screen,
            more,
            when (more) {
                "dealers" -> t(lang, "ডিলার", "Dealers")
                "products" -> t(lang, "পণ্য", "Products")
                else -> t(lang, "যোগ করুন", "Add")
            },
            onMore
        )
        // There are always five tabs, each given equal width by BarTab's weight.
        BarTab(screen, "profile", t(lang, "প্রোফাইল", "Profile"), onProfile)
    }
}

/**
 * A tab is bold and green only when screen equals its route exactly. Otherwise it uses the muted
 * colour and normal weight.
 */
@Composable
private fun RowScope.BarTab(screen: String, route: String, label: String, onClick: () -> Unit, badge: Int = 0) = Box(
    Modifier.weight(1f).clickable(onClick = onClick).padding(vertical = 6.dp),
    Alignment.Center
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            label,
            color = if (screen == route) Header else Muted,
            fontSize = 12.sp,
            fontWeight = if (screen == route) FontWeight.Bold else FontWeight.Normal
        )
        // The badge is drawn only when the count is above zero. For example, a count of 3 shows a
        // red "3" next to the label.
        if (badge > 0) Text(
            badge.toString(),
            color = Color.White,
            fontSize = 10.sp,
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(CustDanger).padding(horizontal = 5.dp)
        )
    }
}
