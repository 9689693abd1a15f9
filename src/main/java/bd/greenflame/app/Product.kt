/*
 * Product record with two name and description variants; only imageUrl, gallery, dealerId and
 * newPrice have defaults, empty or 0.0.
 */
package bd.greenflame.app

data class Product(
    val id: String,
    val nameBn: String,
    val nameEn: String,
    val descriptionBn: String,
    val descriptionEn: String,
    val price: Double,
    val weight: String,
    val stock: Int,
    val category: String,
    val image: Int,
    val imageUrl: String = "",
    val gallery: List<String> = emptyList(),
    val dealerId: String = "",
    val newPrice: Double = 0.0
)
