/*
 * Sends the form's current join fields to ShopSync.join and returns its String result.
 */
package bd.greenflame.app

import androidx.compose.runtime.MutableState

/**
 * Name, code, shop and address are trimmed; phone and customerType pass through unchanged.
 */
internal suspend fun joinCustomer(name: MutableState<String>, phone: MutableState<String>, customerType: MutableState<String>, code: MutableState<String>, shop: MutableState<String>, address: MutableState<String>): String = ShopSync.join(name.value.trim(), phone.value, customerType.value, code.value.trim(), shop.value.trim(), address.value.trim())
