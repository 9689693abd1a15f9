/*
 * The rider's screen and the small pieces the staff screens share: white cards, green pill
 * buttons, status labels, the next rider status and money text.
 */
package bd.greenflame.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A rounded white card, as in OrdersItemContent. */
@Composable
internal fun StaffCard(content: @Composable ColumnScope.() -> Unit) = Column(
    verticalArrangement = Arrangement.spacedBy(8.dp),
    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(14.dp),
    content = content
)

/** A pill button; [tag] (when given) is its test tag. */
@Composable
internal fun StaffButton(text: String, tag: String = "", color: Color = Header, onClick: () -> Unit) = Text(
    text,
    color = Color.White,
    fontWeight = FontWeight.Bold,
    fontSize = 13.sp,
    modifier = (if (tag.isBlank()) Modifier else Modifier.testTag(tag))
        .clip(RoundedCornerShape(14.dp)).background(color).clickable(onClick = onClick)
        .padding(horizontal = 12.dp, vertical = 8.dp)
)

@Composable
internal fun StaffTitle(text: String) = Text(text, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)

internal fun staffMoney(total: Double) = "Tk ${String.format("%.2f", total)}"

internal fun staffStatus(lang: Lang, status: String): String = t(lang, "অবস্থা: ", "Status: ") + when (status) {
    "placed" -> t(lang, "নতুন", "Placed")
    "confirmed" -> t(lang, "নিশ্চিত", "Confirmed")
    "picked_up" -> t(lang, "পিকআপ হয়েছে", "Picked up")
    "on_the_way" -> t(lang, "পথে আছে", "On the way")
    "delivered" -> t(lang, "ডেলিভারি হয়েছে", "Delivered")
    else -> status
}

/** The rider's next status and its button label, or null once delivered. */
internal fun staffNext(lang: Lang, status: String): Pair<String, String>? = when (status) {
    "placed", "confirmed" -> "picked_up" to t(lang, "পিকআপ", "Picked up")
    "picked_up" -> "on_the_way" to t(lang, "পথে", "On the way")
    "on_the_way" -> "delivered" to t(lang, "ডেলিভারি", "Delivered")
    else -> null
}

@Composable
fun RiderScreen(
    lang: Lang,
    products: List<Product>,
    live: List<DeskOrder>,
    archive: List<DeskOrder>,
    onStatus: (String, String) -> Unit
) {
    val context = LocalContext.current
    LazyColumn(
        Modifier.fillMaxSize().background(CustBack),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { StaffTitle(t(lang, "আমার ডেলিভারি", "My deliveries")) }
        if (live.isEmpty()) item { Text(t(lang, "এখন কোনো অর্ডার নেই", "No orders now"), color = Muted) }
        items(live) { order ->
            StaffCard {
                Text(order.no, color = Ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                Text(staffStatus(lang, order.status), color = Header, fontSize = 13.sp)
                Text(order.name, color = Ink, fontSize = 14.sp)
                Text(order.phone, color = Ink, fontSize = 13.sp)
                Text(order.address, color = Muted, fontSize = 13.sp)
                Text(staffMoney(order.total), color = Header, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // 0.0 on either axis means no position, as in OrdersItemContent.
                    if (order.lat != 0.0 && order.lng != 0.0) StaffButton(t(lang, "ম্যাপ", "Map"), "map-${order.no}") {
                        // No map app on the device must not crash the screen.
                        runCatching { OpenMapAction(context, order.lat, order.lng)() }
                    }
                    staffNext(lang, order.status)?.let { (next, label) ->
                        StaffButton(label, "status-${order.no}") { onStatus(order.no, next) }
                    }
                }
            }
        }
        if (archive.isNotEmpty()) {
            item { ArchiveLabel(lang)(this) }
            items(archive) { order ->
                StaffCard {
                    Text(order.no, color = Ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    Text(staffStatus(lang, order.status), color = Muted, fontSize = 13.sp)
                    Text(order.name + " · " + order.address, color = Muted, fontSize = 13.sp)
                    Text(staffMoney(order.total), color = Header, fontSize = 14.sp)
                }
            }
        }
    }
}
