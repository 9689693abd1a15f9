/*
 * Runs ShopSync.uploadJpeg on the IO dispatcher, then calls done with the returned string back on
 * the caller's context.
 */
package bd.greenflame.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Upload a JPEG off the main thread; hand back its URL.
@Suppress("CyclomaticComplexMethod")
suspend fun uploadPhoto(bytes: ByteArray, done: (String) -> Unit) {
    done(withContext(Dispatchers.IO) { ShopSync.uploadJpeg(bytes) })
}
