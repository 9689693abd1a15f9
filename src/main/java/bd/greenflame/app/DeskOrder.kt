/*
 * Holds one order as an immutable record with customer, location, rider and payment fields.
 */
package bd.greenflame.app

/**
 * Only the first eight values are required; rider coordinates default to 0.0, qty to 0 and other
 * text to empty.
 */
data class DeskOrder(
    val no: String, val status: String, val total: Double,
    val name: String, val phone: String, val address: String,
    val lat: Double, val lng: Double,
    val riderLat: Double = 0.0, val riderLng: Double = 0.0, val riderName: String = "", val riderPhone: String = "",
    val dealerId: String = "", val paymentStatus: String = "", val paymentMethod: String = "", val transactionId: String = "", val createdAt: String = "",
    val refundMode: String = "", val archivedAt: String = "", val customerId: String = "", val qty: Int = 0,
)
