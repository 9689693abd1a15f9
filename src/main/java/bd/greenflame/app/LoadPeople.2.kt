/*
 * A suspending shortcut, callable in a CoroutineScope, that returns ShopSync.people().
 */
package bd.greenflame.app

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadPeople() = ShopSync.people()
