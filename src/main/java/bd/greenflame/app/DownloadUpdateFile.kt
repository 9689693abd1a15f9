/*
 * Reads the current updateUrl value and passes it to downloadUpdate, which may return null.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File

internal suspend fun downloadUpdateFile(context: Context, updateUrl: MutableState<String>): File? = downloadUpdate(context, updateUrl.value)
