/*
 * Talks to the shop site's PHP endpoints over HTTP and turns their JSON replies into app models.
 * load builds a catalog snapshot with payment data, and orders, who, staff and people read lists.
 * The remaining calls send writes. Every request ends in connect: get is used for reads, the
 * two-argument post sends raw JSON, and the one-argument post adds KEY to a body, sends it to
 * sync-db.php and returns the reply's ok flag. Network and parse failures are caught and turned
 * into the fallback snapshot, an empty list, an empty string, false or null, so callers see no
 * exceptions from those paths.
 */
package bd.greenflame.app

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sync with the shop website: catalog, orders, people and payment books.
 * Writes carry [KEY] inside the JSON body.
 */
object ShopSync {
    /** Site root; the system property greenflame.site points it elsewhere (e.g. a stand-in on 127.0.0.1). */
    internal val SITE: String = System.getProperty("greenflame.site") ?: "https://shop-sync.example"
    /**
     * Every endpoint URL is built from BASE, while who resolves relative photo paths against SITE
     * alone.
     */
    internal val BASE = "$SITE/shop"
    /**
     * The one-argument post adds this to the body, and advance, place, join, seen and uploadJpeg
     * add it themselves; reads through get carry no key.
     */
    const val KEY = "YOUR_SYNC_KEY" // shared key sent with every write

    /**
     * books defaults to empty so that the failure path in load can build a Snap from only the
     * fallback list and an empty pays map.
     */
    data class Snap(val products: List<Product>, val pays: Map<String, PayInfo>, val books: List<PayBook> = emptyList())
    data class PayInfo(val number: String, val qr: String) // number = bKash/Nagad/Rocket digits, or Bangla QR note
    /** A dealer's own payout books (sync-db.php payments shape). */
    data class PayBook(val dealerId: String, val bkash: String, val nagad: String, val rocket: String, val note: String)

    /**
     * Fetches catalog=1 once and keeps active, non-agro rows. Each kept row becomes a Product with
     * a bundled drawable picked by brand, weight or name. The same root object also feeds pays and
     * books. Any exception, including a non-JSON reply, returns the fallback list with no payment
     * data.
     */
    fun load(fallback: List<Product>): Snap {
        return try {
            val root = JSONObject(get("$BASE/sync-db.php?catalog=1"))
            val arr = root.optJSONArray("products")
            // A missing products array gives an empty list, which later triggers the fallback.
            val list = if (arr == null) {
                mutableListOf<Product>()
            } else {
                (0 until arr.length()).mapNotNull { i ->
                    val o = arr.getJSONObject(i)
                    // isActive defaults to true, so rows without the flag are kept.
                    if (!o.optBoolean("isActive", true)) return@mapNotNull null

                    val nameEn = o.optString("nameEn"); val illus = o.optString("illustration")
                    val catId = o.optString("categoryId")
                    // A row counts as agro by a categoryId substring or by either of two
                    // illustration values.
                    val isAgro = catId.contains("agro") || illus == "sack" || illus == "seed"
                    if (isAgro) return@mapNotNull null                       // agro rows are left out
                    val wv = o.optInt("weightValue"); val nameBn = o.optString("nameBn")
                    val isBashu = nameEn.contains("Bashundhara", true) || nameBn.contains("বসুন্ধরা")
                    // Branches are tested top-down: the brand check comes first, then weight
                    // thresholds from largest to smallest, each with a name-substring alternative.
                    // A brand row with weightValue 30 gets bashu_30, and a plain row with
                    // weightValue 35 gets lpg_35 because 35 >= 33. A row with weight 0 and no
                    // matching digits in its name falls to omera_5.
                    val art = when {
                        isBashu && wv >= 40 -> R.drawable.bashu_45
                        isBashu && wv >= 20 -> R.drawable.bashu_30
                        isBashu -> R.drawable.bashu_12
                        wv >= 40 || nameEn.contains("45") -> R.drawable.lpg_45
                        wv >= 33 || nameEn.contains("35") -> R.drawable.lpg_35
                        wv >= 20 || nameEn.contains("25") -> R.drawable.lpg_25
                        wv >= 8 || nameEn.contains("12") -> R.drawable.lpg_12
                        else -> R.drawable.omera_5
                    }
                    // Product photos are requested as PNG; relative paths get the site base, others are dropped.
                    fun fullUrl(raw: String): String {
                        var u = raw
                        // Only URLs containing /products/ have .jpg or .jpeg swapped for .png, and
                        // the swap applies wherever the match occurs in the string.
                        if (u.contains("/products/")) u = u.replace(Regex("\\.jpe?g"), ".png")
                        return when {
                            // The "http" prefix covers https URLs as well.
                            u.startsWith("http") -> u
                            // A relative path is appended to BASE, so "/products/a.jpg" becomes
                            // "$BASE/products/a.png".
                            u.startsWith("/") -> "$BASE$u"
                            else -> ""
                        }
                    }
                    val img = fullUrl(o.optString("imageUrl"))
                    // Gallery entries go through the same rewrite, and entries that resolve to
                    // blank are skipped.
                    val more = mutableListOf<String>()
                    o.optJSONArray("imageUrls")?.let { ua ->
                        for (k in 0 until ua.length()) {
                            val e = fullUrl(ua.optString(k))
                            if (e.isNotBlank()) more += e
                        }
                    }
                    // The main image is put first only when it is absent from the gallery; if it
                    // is already listed, its position stays as the server sent it.
                    if (img.isNotBlank() && !more.contains(img)) more.add(0, img)
                    // org.json returns NaN from optDouble when price is missing.
                    val sales = o.optDouble("price")
                    // Retail falls back to the sales price plus 1500 when newPrice is absent or
                    // null, so a price of 1200 gives 2700.
                    val retail = if (o.has("newPrice") && !o.isNull("newPrice")) o.optDouble("newPrice") else sales + 1500
                    Product(
                        id = o.optString("id"), nameBn = nameBn, nameEn = nameEn,
                        descriptionBn = o.optString("descriptionBn"), descriptionEn = o.optString("descriptionEn"),
                        price = sales,
                        weight = "${o.opt("weightValue")} ${o.optString("weightUnit")}".trim(),
                        stock = o.optInt("stock"), category = if (isAgro) "agro" else "lpg",
                        image = art, imageUrl = img, gallery = more,
                        dealerId = o.optString("dealerId"), newPrice = retail,
                    )
                }.toMutableList()
            }
            // An empty filtered list falls back to the supplied products, but payment data is
            // still read from the fetched root.
            Snap(if (list.isEmpty()) fallback else list, pays(root), books(root))
        } catch (e: Exception) { Snap(fallback, emptyMap()) }
    }

    /** Live order book (sync-db.php orders shape). Newest first. */
    fun orders(): List<DeskOrder> = try {
        // A missing orders array returns an empty list instead of throwing.
        val arr = JSONObject(get("$BASE/sync-db.php?orders=1")).optJSONArray("orders")
            ?: return emptyList()
        val list = (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            DeskOrder(
                no = o.optString("orderNo"), status = o.optString("status"),
                total = o.optDouble("total"), name = o.optString("recipientName"),
                phone = o.optString("phone"), address = o.optString("addressLine"),
                lat = o.optDouble("lat", 0.0), lng = o.optDouble("lng", 0.0),
                riderLat = o.optDouble("riderLat", 0.0), riderLng = o.optDouble("riderLng", 0.0),
                riderName = o.optString("riderName"), riderPhone = o.optString("riderPhone"),
                dealerId = o.optString("dealerId"),
                paymentStatus = o.optString("paymentStatus"),
                paymentMethod = o.optString("paymentMethod"),
                transactionId = o.optString("transactionId"),
                createdAt = o.optString("createdAt"),
                refundMode = text(o, "refundMode"),
                archivedAt = text(o, "archivedAt"),
                customerId = text(o, "customerId"),
                qty = itemQty(o),
            )
        }
        // The sort key is createdAt, or orderNo when createdAt is blank. Keys are compared as
        // strings in descending order.
        list.sortedByDescending { it.createdAt.ifBlank { it.no } }   // newest first (string-orderable)
    } catch (e: Exception) { emptyList() }

    /**
     * Move an order to [status], optionally stamping the rider's position and contact.
     */
    fun advance(
        orderNo: String,
        status: String,
        lat: Double? = null,
        lng: Double? = null,
        riderName: String = "",
        riderPhone: String = "",
    ): Boolean {
        return try {
            // The body carries the key, the order number and the new status; the rider fields are
            // added only when supplied.
            val body = JSONObject().put("key", KEY)
                .put("orderNo", orderNo).put("status", status)
            // Both coordinates are needed; if only one is given, neither is sent.
            if (lat != null && lng != null) body.put("riderLat", lat).put("riderLng", lng)
            if (riderName.isNotBlank()) body.put("riderName", riderName)
            if (riderPhone.isNotBlank()) body.put("riderPhone", riderPhone)
            // Success is the reply's ok flag. A non-JSON or failed reply ends in the catch and
            // returns false.
            JSONObject(post("$BASE/sync-order.php", body.toString())).optBoolean("ok")
        } catch (e: Exception) { false }
    }

    /** Place an order; returns (orderNo, "") on success or ("", error). */
    fun place(
        name: String,
        phone: String,
        address: String,
        method: String,
        txn: String,
        note: String,
        items: List<Pair<String, Int>>,
        lat: Double? = null,
        lng: Double? = null,
    ): Pair<String, String> {
        return try {
            // The body holds the buyer, payment and note fields, plus optional coordinates and the
            // item list.
            val body = JSONObject()
                .put("key", KEY)
                .put("name", name)
                .put("phone", phone)
                .put("address", address)
                .put("method", method)
                .put("transactionId", txn)
                .put("note", note)
            // Coordinates are sent only as a pair, as in advance.
            if (lat != null && lng != null) body.put("lat", lat).put("lng", lng)
            val arr = JSONArray()
            // Each (productId, qty) pair becomes its own object, kept in the caller's order.
            items.forEach { (id, qty) -> arr.put(JSONObject().put("productId", id).put("qty", qty)) }
            val reply = JSONObject(post("$BASE/sync-order.php", body.put("items", arr).toString()))
            // The server's error code is returned, or "server" when the reply gives none.
            if (!reply.optBoolean("ok")) return "" to reply.optString("error", "server")
            reply.optString("orderNo") to ""
        } catch (_: Exception) { "" to "server" }
    }

    /** Register a new member; returns "" on success, otherwise the error code. */
    fun join(
        name: String,
        phone: String,
        role: String,
        code: String,
        shop: String,
        address: String,
    ): String {
        // Uses op join on sync-db.php; an empty return means ok, and anything else is an error
        // code.
        return try {
            val body = JSONObject()
                .put("key", KEY)
                .put("op", "join")
                .put("name", name)
                .put("phone", phone)
                .put("role", role)
                .put("code", code)
                .put("shop", shop)
                .put("address", address)
            val reply = JSONObject(post("$BASE/sync-db.php", body.toString()))
            if (reply.optBoolean("ok")) "" else reply.optString("error", "server")
        } catch (_: Exception) { "server" }
    }

    /**
     * Returns "" for a missing key or an explicit JSON null, so null values never reach the models
     * as text.
     */
    private fun text(row: JSONObject, key: String): String =
        if (row.has(key) && !row.isNull(key)) row.optString(key) else ""

    /**
     * Adds up the qty of every item object, counting non-object entries and missing qty as 0;
     * items with qty 2 and 3 give 5.
     */
    private fun itemQty(row: JSONObject): Int {
        val items = row.optJSONArray("items") ?: return 0
        return (0 until items.length()).sumOf { items.optJSONObject(it)?.optInt("qty") ?: 0 }
    }

    /**
     * Looks up the member behind [phone]. Null when the role is blank or the call fails.
     */
    fun who(phone: String): Person? = try {
        // The phone is URL-encoded so characters such as + survive the query string.
        val root = JSONObject(get("$BASE/sync-db.php?who=${URLEncoder.encode(phone, "UTF-8")}"))
        // The deleted flag takes priority over role and yields a placeholder Person with role
        // "deleted" and empty fields.
        if (root.optBoolean("deleted")) {
            Person(role = "deleted", name = "", phone = phone, shop = "", code = "", referredBy = "")
        } else {
            val role = root.optString("role")
            // A JSON null and the literal text "null" both become an empty photo.
            var photo = if (root.isNull("photo")) "" else root.optString("photo")
            if (photo == "null") photo = ""
            // Relative photo paths are served from the site root.
            if (photo.startsWith("/")) photo = "$SITE$photo"
            // A successful reply with a blank role still returns null.
            if (role.isBlank()) null else Person(
                role = role,
                name = root.optString("name"),
                phone = phone,
                shop = root.optString("shop"),
                code = root.optString("code"),
                referredBy = root.optString("referredBy"),
                id = root.optString("id"),
                email = root.optString("email"),
                bio = root.optString("bio"),
                address = root.optString("address"),
                lat = root.optDouble("lat", 0.0),
                lng = root.optDouble("lng", 0.0),
                photo = photo,
            )
        }
    } catch (_: Exception) { null }

    /** Presence ping: marks [phone] as recently seen. */
    fun seen(phone: String): Boolean = try {
        // Sends op seen with the key and the phone; the result is the reply's ok flag, or false on
        // any failure.
        JSONObject(post("$BASE/sync-db.php",
            JSONObject().put("key", KEY).put("op", "seen").put("phone", phone).toString())).optBoolean("ok")
    } catch (_: Exception) { false }

    /** Rider directory with last-seen times. */
    fun staff(): List<Person> = try {
        // Reads the riders array. Each entry is mapped with role fixed to "delivery" and code
        // taken from dealerCode.
        val arr = JSONObject(get("$BASE/sync-db.php?staff=1")).optJSONArray("riders")
            ?: return emptyList()
        (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            Person(
                role = "delivery",
                name = text(o, "name"),
                phone = text(o, "phone"),
                shop = text(o, "shop"),
                code = text(o, "dealerCode"),
                referredBy = text(o, "referredBy"),
                id = text(o, "id"),
                address = text(o, "address"),
                lastSeen = text(o, "lastSeen"),
            )
        }
    } catch (_: Exception) { emptyList() }

    /**
     * Sends op profile through the keyed post; lat and lng are sent as stored on the Person.
     */
    fun profile(person: Person): Boolean = post(
        JSONObject()
            .put("op", "profile")
            .put("phone", person.phone)
            .put("name", person.name)
            .put("email", person.email)
            .put("bio", person.bio)
            .put("address", person.address)
            .put("lat", person.lat)
            .put("lng", person.lng)
            .put("photo", person.photo),
    )

    /**
     * Uploads a JPEG. Returns its URL, or empty string when the upload fails.
     */
    fun uploadJpeg(bytes: ByteArray): String = try {
        // NO_WRAP keeps the base64 text free of line breaks inside the JSON string.
        val payload = JSONObject()
            .put("key", KEY)
            .put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
            .toString()
        val reply = JSONObject(post("$BASE/sync-upload.php", payload))
        // The returned URL comes from the reply as given, with no site prefix added.
        if (reply.optBoolean("ok")) reply.optString("url") else ""
    } catch (_: Exception) { "" }

    /** Sets a dealer's status. */
    fun dealerStatus(phone: String, id: String, status: String): Boolean =
        post(JSONObject().put("op", "dealer").put("phone", phone)
            .put("id", id).put("status", status))

    /** Sets a product's price and stock; [newPrice] is sent only when it is at least 1. */
    fun price(phone: String, productId: String, price: Double, stock: Int, newPrice: Double = 0.0): Boolean {
        // Unlike the keyed helpers' catch, this body is built before post is called, so building
        // it is not covered by that catch.
        val body = JSONObject()
            .put("op", "price").put("phone", phone)
            .put("productId", productId)
            .put("price", price).put("stock", stock)
        // With the default of 0.0, or any value below 1 such as 0.5, newPrice is left out of the
        // body.
        if (newPrice >= 1) body.put("newPrice", newPrice)
        return post(body)
    }

    /** Removes a product from the dealer's catalog. */
    fun removeProduct(phone: String, productId: String): Boolean =
        post(JSONObject().put("op", "price").put("phone", phone)
            .put("productId", productId).put("price", 1).put("remove", true))

    /** Saves the dealer's payout numbers; cash on delivery is always sent as on. */
    fun paybook(phone: String, bkash: String, nagad: String, rocket: String, note: String): Boolean = post(
        JSONObject().put("op", "paybook").put("phone", phone)
            .put("bkash", bkash).put("nagad", nagad).put("rocket", rocket).put("note", note).put("cod", true))

    /** Drops the shop registered under [phone]. */
    fun drop(phone: String): Boolean = post(JSONObject().put("op", "drop").put("phone", phone))

    /** Member directory. */
    fun people(): List<Member> = try {
        // Member takes its fields by position: id, role, name, phone, shop, code, referredBy,
        // status and address.
        val arr = JSONObject(get("$BASE/sync-db.php?people=1")).optJSONArray("people")
            ?: return emptyList()
        (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            Member(text(o, "id"), text(o, "role"), text(o, "name"), text(o, "phone"),
                text(o, "shop"), text(o, "code"), text(o, "referredBy"), text(o, "status"),
                text(o, "address"))
        }
    } catch (_: Exception) { emptyList() }

    /**
     * Sets an order's payment status.
     */
    fun pay(phone: String, orderNo: String, paymentStatus: String): Boolean =
        post(JSONObject().put("op", "pay").put("phone", phone)
            .put("orderNo", orderNo).put("paymentStatus", paymentStatus))

    /** Records a refund for an order with the given [mode]. */
    fun refund(phone: String, orderNo: String, mode: String): Boolean =
        post(JSONObject().put("op", "refund").put("phone", phone)
            .put("orderNo", orderNo).put("mode", mode))

    /** Sends a keyed op to sync-db.php; the key rides inside the body. True when the server replies ok. */
    private fun post(body: JSONObject): Boolean = try {
        // put changes the caller's JSONObject, so the body still holds the key after the call.
        val reply = JSONObject(post("$BASE/sync-db.php", body.put("key", KEY).toString()))
        reply.optBoolean("ok")
    } catch (_: Exception) { false }

    /** Per-dealer payout books from the catalog's payments array. */
    private fun books(db: JSONObject): List<PayBook> {
        // Builds one PayBook for each payments entry, in contrast to pays, which reads only the
        // first entry.
        val arr = db.optJSONArray("payments") ?: return emptyList()
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            PayBook(
                o.optString("dealerId"),
                booksNum(o, "bkash", "bkashNumber"), booksNum(o, "nagad", "nagadNumber"),
                booksNum(o, "rocket", "rocketNumber"), o.optString("banglaQrNote"),
            )
        }
    }

    private fun booksNum(o: JSONObject, k: String, legacy: String): String {
        // A nested payNumber is preferred; the flat legacy field is used when the nested value is
        // blank or missing.
        val sub = o.optJSONObject(k)?.optString("payNumber").orEmpty()
        return sub.ifBlank { o.optString(legacy) }
    }

    private fun pays(db: JSONObject): Map<String, PayInfo> {
        // No payments array, or an empty one, gives an empty map, so the catalog still loads
        // without payment info.
        val arr = db.optJSONArray("payments") ?: return emptyMap()
        if (arr.length() == 0) return emptyMap()
        // Only the first payments entry feeds the checkout numbers.
        val p = arr.getJSONObject(0)
        fun sub(k: String, legacy: String): Pair<String, String> {
            val o = p.optJSONObject(k)
            val n = o?.optString("payNumber").orEmpty()
            // The number falls back to the flat legacy field, while the QR URL is read only from
            // the nested object and is "" otherwise.
            return n.ifBlank { p.optString(legacy) } to (o?.optString("qrUrl") ?: "")
        }
        val (bn, bq) = sub("bkash", "bkashNumber")
        val (nn, nq) = sub("nagad", "nagadNumber")
        val (rn, rq) = sub("rocket", "rocketNumber")
        // For bangla, the fallback number field is banglaQrNote, so the number may hold note text.
        val (an, aq) = sub("bangla", "banglaQrNote")
        // The map keys bkash, nagad, rocket and bangla_qr are the lookup names callers use for
        // each payment method.
        return mapOf("bkash" to PayInfo(bn, bq), "nagad" to PayInfo(nn, nq),
            "rocket" to PayInfo(rn, rq), "bangla_qr" to PayInfo(an, aq))
    }

    private fun get(url: String): String = connect(url, "GET", null)
    private fun post(url: String, json: String): String = connect(url, "POST", json)

    /**
     * Opens a connection per call and sends the JSON body when one is given. It then reads the
     * entire reply as UTF-8 text.
     */
    private fun connect(url: String, method: String, json: String?): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        // The connect and read timeouts are each 8000 ms.
        c.connectTimeout = 8000
        c.readTimeout = 8000
        c.setRequestProperty("Accept", "application/json")
        c.setRequestProperty("User-Agent", "GasGoBD/${BuildConfig.VERSION_NAME}")
        // Only POST calls pass json, so GET requests send no body. doOutput must be set before the
        // output stream is opened.
        if (json != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
        }
        // A non-2xx reply is read from the error stream, so a reply such as 400 with a JSON error
        // body still reaches the caller's parser.
        val stream = if (c.responseCode in 200..299) c.inputStream else c.errorStream
        return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
