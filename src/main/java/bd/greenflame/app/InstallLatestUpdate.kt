/*
 * Downloads the update off the main thread, stores the file in state, then starts installing it.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun installLatestUpdate(context: Context, updateUrl: MutableState<String>, updateFile: MutableState<File?>) {
    val file = withContext(Dispatchers.IO) { downloadUpdateFile(context, updateUrl) }
    // A null download skips both the state write and the install.
    if (file != null) { updateFile.value = file; installUpdate(context, file) }
}
