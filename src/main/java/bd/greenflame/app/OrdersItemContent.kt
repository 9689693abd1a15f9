/*
 * Renders one order as a white rounded card for a lazy list, picking the order by index from
 * items. The card shows the order number, an optional time label, the address and the total, then
 * a two-row step track, an optional rider line and an optional map button. Steps are filled up to
 * the index that stepIndex returns for the order's status. The map position prefers the rider's
 * coordinates over the order's, and a tap launches a geo intent through the supplied context.
 */
package bd.greenflame.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements the composable item-content function type, so an instance can be passed where a
 * LazyItemScope content lambda taking an index is expected; the indexes must come from this same
 * items list.
 */
internal class OrdersItemContent(
    private val items: List<DeskOrder>,
    private val lang: Lang,
    private val context: Context,
    private val steps: List<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items throws here, so the list given to the lazy layout must match
        // items.
        val order = items[index]
        val currentStep = stepIndex(order.status)
        // A value of 0.0 counts as no rider position; each axis falls back on its own, e.g.
        // riderLat 0.0 with riderLng 90.4 gives order.lat and 90.4.
        val lat = if (order.riderLat == 0.0) order.lat else order.riderLat
        val lng = if (order.riderLng == 0.0) order.lng else order.riderLng
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(14.dp)
        ) {
            Text(order.no, color = Ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            if (whenLabel(order.createdAt).isNotBlank()) {
                Text(
                    whenLabel(order.createdAt),
                    color = Muted,
                    fontSize = 12.sp
                )
            }
            Text(order.address, color = Muted, fontSize = 13.sp)
            // Formats with the default locale to two decimals, e.g. 125.5 becomes "Tk 125.50".
            Text(
                "Tk ${String.format("%.2f", order.total)}",
                color = Header,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // A step is filled when its position is at or before currentStep, e.g. currentStep
                // 1 fills the first two labels and leaves the third grey.
                steps.take(3).forEachIndexed { stepIndex, label ->
                    Text(
                        label,
                        color = if (stepIndex <= currentStep) Color.White else Ink,
                        fontSize = 10.sp,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (stepIndex <= currentStep) Header else Color(0xFFE8EEF2))
                            .padding(horizontal = 4.dp, vertical = 4.dp)
                    )
                }
            }
            // The second row continues the step numbering after the first three steps.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                // With currentStep 4, loop index 1 maps to step 4 and is filled; with three or
                // fewer steps this row is empty.
                steps.drop(3).forEachIndexed { stepIndex, label ->
                    Text(
                        label,
                        color = if (stepIndex + 3 <= currentStep) Color.White else Ink,
                        fontSize = 10.sp,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (stepIndex + 3 <= currentStep) Header else Color(0xFFE8EEF2))
                            .padding(horizontal = 4.dp, vertical = 4.dp)
                    )
                }
            }
            if (order.riderName.isNotBlank()) Text(
                t(lang, "ডেলিভারি: ${order.riderName}", "Rider: ${order.riderName}"),
                color = Ink,
                fontSize = 13.sp
            )
            // 0.0 on either axis is read as no location, so the button is hidden rather than
            // pointing at a zero coordinate.
            if (lat != 0.0 && lng != 0.0) {
                Text(
                    t(lang, "ম্যাপে দেখুন", "See on map"),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Header)
                        .clickable {
                            // Any exception from startActivity, such as no app handling geo URIs,
                            // is caught and discarded, so the tap then does nothing.
                            runCatching {
                                // Repeating the coordinates in the q parameter asks map apps to
                                // place a marker at the point, not just centre on it.
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("geo:$lat,$lng?q=$lat,$lng")
                                    )
                                )
                            }
                        }
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                )
            }
        }
    }
}
