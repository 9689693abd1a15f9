/*
 * Returns the update status pair by delegating to peekUpdate.
 */
package bd.greenflame.app

private suspend fun peekUpdateStatus(): Pair<String, String> = peekUpdate()
