/*
 * Returns bn only for Lang.BN; every other language gets en.
 */
package bd.greenflame.app

fun t(lang: Lang, bn: String, en: String): String = if (lang == Lang.BN) bn else en
