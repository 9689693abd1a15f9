package bd.greenflame.app

import androidx.compose.runtime.MutableState

/** Sets an order's payment status under the signed-in person's phone; true when accepted. */
internal suspend fun payOk(no: String, status: String, person: MutableState<Person?>): Boolean =
    ShopSync.pay(person.value?.phone.orEmpty(), no, status)
