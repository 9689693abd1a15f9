/*
 * Lists the two languages that t chooses text between.
 */
package bd.greenflame.app

enum class Lang { BN, EN }
