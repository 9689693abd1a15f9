/*
 * Marks this person as recently seen: calls ShopSync.seen with their phone, suspending until it
 * returns.
 */
package bd.greenflame.app

suspend fun Person.markSeen() = ShopSync.seen(phone)
