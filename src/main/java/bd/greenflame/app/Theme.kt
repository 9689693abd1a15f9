/*
 * The app's colours and its Material3 theme, light or dark.
 */
package bd.greenflame.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Header = Color(0xFF128A45)
val Ink = Color(0xFF1F1B2D)
val Muted = Color(0xFF6E6A7C)

@Composable
fun CylinderHomeTheme(dark: Boolean = false, content: @Composable () -> Unit) = MaterialTheme(
    colorScheme = if (dark) darkColorScheme(primary = Header) else lightColorScheme(primary = Header),
    content = content
)
