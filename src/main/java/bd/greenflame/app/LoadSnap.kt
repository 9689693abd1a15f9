/*
 * Loads a ShopSync snapshot, passing in the catalog value.
 */
package bd.greenflame.app

internal suspend fun loadSnap(): ShopSync.Snap = ShopSync.load(catalog)
