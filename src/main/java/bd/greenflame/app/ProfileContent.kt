/*
 * Renders the profile screen from the current language and person, and routes each user action to
 * a helper that changes the shared state. Person updates and photo uploads run in the given
 * coroutine scope with a completion callback, while language switching and sign-out run
 * immediately on the caller's thread.
 */
package bd.greenflame.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileContent(
    private val prefs: SharedPreferences,
    private val scope: CoroutineScope,
    private val context: Context,
    private val lang: MutableState<Lang>,
    private val person: MutableState<Person?>,
    private val screen: MutableState<String>,
) {
    @Composable
    operator fun invoke() = ProfileScreen(
        lang.value,
        person.value,
        { switchLang(prefs, lang) },
        { next, done -> scope.launch { switchProfile(next, prefs, done, person) } },
        { bytes, done -> scope.launch { uploadPhoto(bytes, done) } },
        { signOut(context, prefs, person, screen) },
        {
            // Removes the account on the server, then signs out locally if that succeeded.
            scope.launch {
                val ok = withContext(Dispatchers.IO) { ShopSync.drop(person.value?.phone ?: "") }
                // When drop returns false nothing changes locally, so the user stays signed in on
                // this device.
                if (ok) signOut(context, prefs, person, screen)
            }
        },
    )
}
