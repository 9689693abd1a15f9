/*
 * Starts the app's launch activity, which draws edge to edge and shows GreenFlameApp inside
 * CylinderHomeTheme.
 */
package bd.greenflame.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the Compose content extend behind the system bars.
        enableEdgeToEdge()
        setContent {
            CylinderHomeTheme {
                GreenFlameApp()
            }
        }
    }
}
