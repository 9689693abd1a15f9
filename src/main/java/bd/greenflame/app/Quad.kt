/*
 * Bundles one ShopSync.Snap with order, rider and member lists as one value.
 */
package bd.greenflame.app

internal data class Quad(val snap: ShopSync.Snap, val orders: List<DeskOrder>, val riders: List<Person>, val people: List<Member>)
