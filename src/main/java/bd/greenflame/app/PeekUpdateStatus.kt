/*
 * Returns the update status pair by delegating to peekUpdate.
 */
package bd.greenflame.app

internal suspend fun peekUpdateStatus(): Pair<String, String> = peekUpdate()
