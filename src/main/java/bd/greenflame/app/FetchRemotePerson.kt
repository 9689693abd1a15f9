package bd.greenflame.app

import androidx.compose.runtime.MutableState

/** Looks up the person registered under this phone number. */
internal fun fetchRemotePerson(phone: MutableState<String>): Person? =
    ShopSync.who(phone.value)
