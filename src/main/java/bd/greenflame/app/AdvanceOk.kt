package bd.greenflame.app

/** Advances an order's status with the rider's details; the other optional arguments keep their defaults (blocking). */
internal suspend fun advanceOk(no: String, status: String, riderName: String, riderPhone: String): Boolean =
    ShopSync.advance(no, status, riderName = riderName, riderPhone = riderPhone)
