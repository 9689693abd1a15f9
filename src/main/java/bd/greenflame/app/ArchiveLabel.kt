/*
 * Renders a bold 18sp "Archive" heading in Ink. It picks the Bengali or English text through t and
 * lang, for use inside a lazy list item.
 */
package bd.greenflame.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ArchiveLabel(private val lang: Lang) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(
            text = t(lang, "আর্কাইভ", "Archive"),
            color = Ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
