package bd.greenflame.app

import androidx.compose.runtime.MutableState

/** Advances an order's status, passing the given coordinates and the signed-in person's name and phone. */
internal suspend fun advanceOrder(
    no: String,
    status: String,
    point: Pair<Double, Double>?,
    person: MutableState<Person?>
): Boolean = ShopSync.advance(
    no, status,
    point?.first, point?.second,
    person.value?.name.orEmpty(),
    person.value?.phone.orEmpty()
)
