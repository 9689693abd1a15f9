package bd.greenflame.app

// Sort order and the selected filter groups for the shop.
data class ShopFilter(
    val sort: String = "default",
    val categories: Set<String> = emptySet(),
    val valves: Set<String> = emptySet()
)
