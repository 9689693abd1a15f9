/*
 * Holds one member by id, role, name and phone; other text fields default empty.
 */
package bd.greenflame.app

data class Member(
    val id: String,
    val role: String,
    val name: String,
    val phone: String,
    val shop: String = "",
    val code: String = "",
    val referredBy: String = "",
    val status: String = "",
    val address: String = "",
)
