/*
 * Calls ShopSync.who with this person's phone, suspending until it returns.
 */
package bd.greenflame.app

suspend fun Person.remoteWho() = ShopSync.who(phone)
