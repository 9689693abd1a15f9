/*
 * The order line model, the fallback catalog, what one shop sees of the catalog, and a line's price.
 */
package bd.greenflame.app

/** One ordered product line: its names, the unit price charged and the quantity. */
data class OrderLine(val nameBn: String, val nameEn: String, val unitPrice: Double, val qty: Int)

/** Fallback products, used when the server has none or cannot be reached. */
val catalog: List<Product> = listOf(
    Product("lpg-12", "১২ কেজি এলপিজি সিলিন্ডার", "LPG Cylinder 12 kg", "রান্নার গ্যাস, ১২ কেজি", "Cooking gas, 12 kg", 1450.0, "12 kg", 20, "lpg", R.drawable.lpg_12, newPrice = 2950.0),
    Product("lpg-25", "২৫ কেজি এলপিজি সিলিন্ডার", "LPG Cylinder 25 kg", "রান্নার গ্যাস, ২৫ কেজি", "Cooking gas, 25 kg", 3000.0, "25 kg", 10, "lpg", R.drawable.lpg_25, newPrice = 4500.0),
    Product("lpg-35", "৩৫ কেজি এলপিজি সিলিন্ডার", "LPG Cylinder 35 kg", "রান্নার গ্যাস, ৩৫ কেজি", "Cooking gas, 35 kg", 4200.0, "35 kg", 6, "lpg", R.drawable.lpg_35, newPrice = 5700.0),
    Product("lpg-45", "৪৫ কেজি এলপিজি সিলিন্ডার", "LPG Cylinder 45 kg", "রান্নার গ্যাস, ৪৫ কেজি", "Cooking gas, 45 kg", 5400.0, "45 kg", 4, "lpg", R.drawable.lpg_45, newPrice = 6900.0),
    Product("bashu-12", "বসুন্ধরা এলপিজি ১২ কেজি", "Bashundhara LPG 12 kg", "রান্নার গ্যাস, ১২ কেজি", "Cooking gas, 12 kg", 1480.0, "12 kg", 15, "lpg", R.drawable.bashu_12, newPrice = 2980.0),
    Product("omera-5", "ওমেরা এলপিজি ৫.৫ কেজি", "Omera LPG 5.5 kg", "ছোট সিলিন্ডার, ৫.৫ কেজি", "Small cylinder, 5.5 kg", 700.0, "5.5 kg", 12, "lpg", R.drawable.omera_5, newPrice = 2200.0),
)

/**
 * What [person] sees of the catalog: products with a blank dealerId are shared by all; a dealer also
 * sees their own (dealerId == id), a customer or rider those of the dealer who referred them
 * (dealerId == referredBy); the admin and a signed-out visitor see everything.
 */
fun List<Product>.forShop(person: Person?): List<Product> = when (person?.role) {
    null, "admin" -> this
    "dealer" -> filter { it.dealerId.isBlank() || it.dealerId == person?.id }
    else -> filter { it.dealerId.isBlank() || it.dealerId == person?.referredBy }
}

@JvmName("forShopOf")
fun forShop(list: List<Product>, person: Person?): List<Product> = list.forShop(person)

/** A line's unit price: a refill costs the product price, a new cylinder the retail price (newPrice, if set). */
fun unitPrice(product: Product, kind: String): Double =
    if (kind == "Refill" || product.newPrice <= 0.0) product.price else product.newPrice
