/*
 * Only dealer and admin roles fetch members; others, including a null person, get an empty list.
 */
package bd.greenflame.app

internal suspend fun loadPeople(whoNow: Person?): List<Member> = if (whoNow?.role == "dealer" || whoNow?.role == "admin") ShopSync.people() else emptyList()
