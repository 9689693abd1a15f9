/*
 * Pushes a changed profile to the cloud on the IO dispatcher; only on success does it adopt the
 * profile locally and save the session.
 */
package bd.greenflame.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Save the person's profile to the cloud; on success adopt it locally and store the session.
@Suppress("CyclomaticComplexMethod")
suspend fun switchProfile(
    next: Person,
    prefs: SharedPreferences?,
    done: (Boolean) -> Unit,
    person: MutableState<Person?>,
) {
    val ok = withContext(Dispatchers.IO) { ShopSync.profile(next) }
    if (ok) {
        person.value = next
        // prefs must be non-null whenever the upload succeeds; otherwise !! throws and done never
        // runs.
        writeSession(prefs!!, next, fresh = false)
    }
    done(ok)
}
