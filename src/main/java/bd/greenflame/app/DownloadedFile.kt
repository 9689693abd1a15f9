/*
 * Calls downloadUpdate with the given context and only this pair's second element.
 */
package bd.greenflame.app

import android.content.Context

suspend fun Pair<String, String>.downloadedFile(context: Context) = downloadUpdate(
    context,
    second
)
