/*
 * Calls ShopSync.seen with this person's phone, suspending until it returns.
 */
package bd.greenflame.app

suspend fun Person.isSeen() = ShopSync.seen(phone)
