/*
 * A suspending shortcut, callable in a CoroutineScope, that returns ShopSync.staff().
 */
package bd.greenflame.app

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadStaff() = ShopSync.staff()
