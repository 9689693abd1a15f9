/*
 * Fetches the staff list of people from ShopSync.
 */
package bd.greenflame.app

internal suspend fun loadStaff(): List<Person> = ShopSync.staff()
