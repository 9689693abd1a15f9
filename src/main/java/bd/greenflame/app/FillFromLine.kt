/*
 * Calls placeLine with this pair's first and second, suspending meanwhile.
 */
package bd.greenflame.app

suspend fun Pair<Double, Double>.fillFromLine() = placeLine(first, second)
