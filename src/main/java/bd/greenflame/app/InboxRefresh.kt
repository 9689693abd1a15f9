/*
 * Pushes one order's status change to the server, tagged with the device position and the current
 * person's name and phone, and replaces the inbox with a fresh fetch only when that push succeeds.
 */
package bd.greenflame.app

import android.content.Context
import androidx.compose.runtime.MutableState

class InboxRefresh(
    private val context: Context,
    private val no: String,
    private val status: String,
    private val person: MutableState<Person?>,
    private val inbox: MutableState<List<DeskOrder>>,
) {
    // Advances the order status with the current location, then reloads the inbox on success.
    suspend operator fun invoke() = advanceDeskOrder(context, no, status, person, inbox)
}
