/*
 * Serves as a no-argument callback that opens the fixed pin in a map app, using a geo: view
 * intent.
 */
package bd.greenflame.app

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenMapAction(
    private val context: Context,
    private val pinLat: Double,
    private val pinLng: Double
) : () -> Unit {
    override fun invoke() {
        // The q part repeats the coordinates so the map app marks the pin there.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$pinLat,$pinLng?q=$pinLat,$pinLng")))
    }
}
