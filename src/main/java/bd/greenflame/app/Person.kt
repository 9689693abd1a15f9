/*
 * Person record: role, name and phone are required, and every other field defaults to an empty
 * string or 0.0.
 */
package bd.greenflame.app

data class Person(val role: String, val name: String, val phone: String, val shop: String = "", val code: String = "", val referredBy: String = "", val id: String = "", val email: String = "", val bio: String = "", val address: String = "", val lat: Double = 0.0, val lng: Double = 0.0, val photo: String = "", val lastSeen: String = "")
