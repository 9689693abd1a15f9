// Stand-in for the shop's sync server (sync-db.php, sync-order.php, sync-upload.php and the update
// file), written from the app's ShopSync calls. Data lives in memory, seeded from stubs/seed.json.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64

/**
 * Serves /shop/ requests from an in-memory JSON book on a loopback HTTP server. Each start reseeds
 * the book from stubs/seed.json and sets the site root that upload and version URLs are built
 * from. GET requests read the book by query key, or fetch the APK and numbered uploads. POST
 * bodies must carry KEY and are routed by path to sign-up, member operations, order placing or
 * status changes, or image upload. Failures return ok false with an error code, and any exception
 * returns a 400. The handler and public accessors lock the object, and most accessors return
 * reparsed copies.
 */
object ShopStub {
    const val KEY = "YOUR_SYNC_KEY"
    private var server: HttpServer? = null
    private var site = ""
    private var db = JSONObject()
    private var apk = ByteArray(0)
    private val uploads = mutableListOf<ByteArray>()

    /** Starts on 127.0.0.1 (ephemeral port; a running one is kept) with a fresh copy of the seed; returns the site root. */
    @Synchronized fun start(): String {
        db = JSONObject(File("stubs/seed.json").readText())
        apk = db.getJSONObject("version").s("file").toByteArray()
        uploads.clear()
        if (server == null) server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { createContext("/shop/") { serve(it) }; start() }
        site = "http://127.0.0.1:${server!!.address.port}"
        return site
    }

    @Synchronized fun stop() { server?.stop(0); server = null }

    // Copies of the server's state, for checks.
    @Synchronized fun orders() = JSONArray(a("orders").toString())
    @Synchronized fun products() = JSONArray(a("products").toString())
    @Synchronized fun people() = JSONArray(a("people").toString())
    @Synchronized fun paybooks() = JSONArray(a("payments").toString())
    @Synchronized fun person(phone: String) = find("people", "phone", phone)?.let { JSONObject(it.toString()) }
    @Synchronized fun product(id: String) = find("products", "id", id)?.let { JSONObject(it.toString()) }
    @Synchronized fun order(no: String) = find("orders", "orderNo", no)?.let { JSONObject(it.toString()) }
    @Synchronized fun upload(n: Int): ByteArray? = uploads.getOrNull(n - 1)
    @Synchronized fun apkBytes(): ByteArray = apk

    /** Sets the version the update peek answers (and the file it serves). */
    @Synchronized fun setVersion(code: Int, name: String, file: ByteArray = apk) {
        db.getJSONObject("version").put("versionCode", code).put("versionName", name)
        apk = file
    }

    private fun JSONObject.s(k: String) = optString(k)
    private fun a(name: String) = db.getJSONArray(name)
    private fun list(name: String) = a(name).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private fun find(name: String, key: String, value: String) = list(name).firstOrNull { it.s(key) == value }
    private fun now() = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    private fun fail(error: String) = JSONObject().put("ok", false).put("error", error)
    private fun ok() = JSONObject().put("ok", true)

    @Synchronized private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/shop/")
        val q = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val get = ex.requestMethod == "GET"
        try {
            when {
                get && path == "sync-db.php" -> reply(ex, read(q))
                get && path == "files/greenflame.apk" -> reply(ex, 200, apk, "application/vnd.android.package-archive")
                get && path.startsWith("uploads/") -> upload(path.substring(8).removeSuffix(".jpg").toIntOrNull() ?: 0)
                    ?.let { reply(ex, 200, it, "image/jpeg") } ?: reply(ex, fail("not_found"), 404)
                !get -> {
                    val o = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                    reply(ex, if (o.s("key") != KEY) fail("key") else when (path) {
                        "sync-db.php" -> if (o.s("op") == "join") join(o) else op(o)
                        "sync-order.php" -> if (o.has("items")) place(o) else advance(o)
                        "sync-upload.php" -> Base64.getDecoder().decode(o.s("data")).let {
                            if (it.isEmpty()) fail("data") else { uploads += it; ok().put("url", "$site/shop/uploads/${uploads.size}.jpg") }
                        }
                        else -> fail("not_found")
                    })
                }
                else -> reply(ex, fail("not_found"), 404)
            }
        } catch (e: Exception) { runCatching { reply(ex, fail("bad_request"), 400) } }
    }

    private fun reply(ex: HttpExchange, o: JSONObject, code: Int = 200) =
        reply(ex, code, o.toString().toByteArray(), "application/json; charset=utf-8")

    private fun reply(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun live() = list("people").filter { !it.optBoolean("deleted") }

    private fun read(q: Map<String, String>): JSONObject = when {
        "catalog" in q -> JSONObject().put("products", a("products")).put("payments", a("payments"))
        "orders" in q -> JSONObject().put("orders", a("orders"))
        "who" in q -> find("people", "phone", q.getValue("who"))
            ?.let { if (it.optBoolean("deleted")) JSONObject().put("deleted", true) else it } ?: JSONObject()
        "staff" in q -> JSONObject().put("riders", JSONArray(live().filter { it.s("role") == "delivery" }
            .map { JSONObject(it.toString()).put("dealerCode", find("people", "id", it.s("referredBy"))?.s("code") ?: "") }))
        "people" in q -> JSONObject().put("people", JSONArray(live()))
        "version" in q -> JSONObject(db.getJSONObject("version").toString()).put("url", "$site/shop/files/greenflame.apk").apply { remove("file") }
        else -> fail("query")
    }

    /** Keyed ops of sync-db.php, done by the member behind "phone". */
    private fun op(o: JSONObject): JSONObject {
        val me = live().firstOrNull { it.s("phone") == o.s("phone") } ?: return fail("unknown")
        val role = me.s("role")
        val staff = role == "dealer" || role == "admin"
        when (o.s("op")) {
            "seen" -> me.put("lastSeen", now())
            "profile" -> for (k in listOf("name", "email", "bio", "address", "lat", "lng", "photo")) if (o.has(k)) me.put(k, o.get(k))
            "dealer" -> {
                if (role != "admin") return fail("forbidden")
                val d = find("people", "id", o.s("id"))?.takeIf { it.s("role") == "dealer" } ?: return fail("unknown")
                d.put("status", o.s("status"))
            }
            "price" -> {
                val p = find("products", "id", o.s("productId")) ?: return fail("unknown")
                if (!staff || role == "dealer" && p.s("dealerId") !in setOf("", me.s("id"))) return fail("forbidden")
                if (o.optBoolean("remove")) a("products").remove(list("products").indexOf(p))
                else {
                    p.put("price", o.getDouble("price")).put("stock", o.getInt("stock"))
                    if (o.has("newPrice")) p.put("newPrice", o.getDouble("newPrice"))
                }
            }
            "paybook" -> {
                if (!staff) return fail("forbidden")
                val b = find("payments", "dealerId", me.s("id")) ?: JSONObject().put("dealerId", me.s("id")).also { a("payments").put(it) }
                for ((k, f) in listOf("bkash" to "bkash", "nagad" to "nagad", "rocket" to "rocket", "bangla" to "note"))
                    b.put(k, (b.optJSONObject(k) ?: JSONObject().put("qrUrl", "")).put("payNumber", o.s(f)))
                b.put("banglaQrNote", o.s("note")).put("cod", o.optBoolean("cod", true))
            }
            "drop" -> me.put("deleted", true)
            "pay", "refund" -> {
                if (!staff) return fail("forbidden")
                val order = find("orders", "orderNo", o.s("orderNo")) ?: return fail("unknown")
                if (o.s("op") == "pay") order.put("paymentStatus", o.s("paymentStatus")) else order.put("refundMode", o.s("mode"))
                archive(order)
            }
            else -> return fail("op")
        }
        return ok()
    }

    /** Customers and riders need an active dealer's code and get that dealer as referredBy; dealers start pending. */
    private fun join(o: JSONObject): JSONObject {
        val role = o.s("role")
        if (role !in setOf("customer", "delivery", "dealer")) return fail("role")
        val code = o.s("code").trim()
        val dealer = live().firstOrNull { it.s("role") == "dealer" && it.s("status") == "active" && code.isNotEmpty() && it.s("code").equals(code, true) }
        if (role != "dealer" && dealer == null) return fail("bad_code")
        val old = find("people", "phone", o.s("phone"))
        if (old != null) {
            if (old.optBoolean("deleted")) return fail("deleted")
            if (role == "dealer" || old.s("referredBy").isNotBlank()) return fail("exists")
            old.put("referredBy", dealer!!.s("id"))
            return ok()
        }
        val n = a("people").length() + 1
        val p = JSONObject().put("id", "m$n").put("role", role).put("createdAt", now())
            .put("status", if (role == "dealer") "pending" else "active").put("code", if (role == "dealer") "GF${5000 + n}" else "")
            .put("referredBy", if (role == "dealer") "" else dealer!!.s("id"))
        for (k in listOf("name", "phone", "shop", "address")) p.put(k, o.s(k))
        a("people").put(p)
        return ok().put("id", p.s("id"))
    }

    private fun place(o: JSONObject): JSONObject {
        if (o.s("name").isBlank() || o.s("address").isBlank()) return fail("address")
        val method = o.s("method")
        if (method != "cod" && o.s("transactionId").isBlank() && o.s("note").isBlank()) return fail("proof")
        val items = o.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        val lines = items.map { (find("products", "id", it.s("productId")) ?: return fail("stock")) to it.optInt("qty") }
        if (lines.isEmpty() || lines.any { (p, q) -> q < 1 || p.optInt("stock") < q }) return fail("stock")
        lines.forEach { (p, q) -> p.put("stock", p.optInt("stock") - q) }
        val no = "GF-${1001 + a("orders").length()}"
        val order = JSONObject().put("orderNo", no).put("createdAt", now())
            .put("status", if (method == "cod") "placed" else "pending_payment").put("paymentStatus", "pending")
            .put("total", lines.sumOf { (p, q) -> p.optDouble("price") * q }).put("paymentMethod", method)
            .put("recipientName", o.s("name")).put("phone", o.s("phone")).put("addressLine", o.s("address"))
            .put("transactionId", o.s("transactionId")).put("note", o.s("note"))
            .put("dealerId", lines[0].first.s("dealerId")).put("customerId", find("people", "phone", o.s("phone"))?.s("id") ?: "")
            .put("items", JSONArray(lines.map { (p, q) -> JSONObject().put("productId", p.s("id")).put("qty", q).put("price", p.optDouble("price")) }))
        if (o.has("lat") && o.has("lng")) order.put("lat", o.getDouble("lat")).put("lng", o.getDouble("lng"))
        a("orders").put(order)
        return ok().put("orderNo", no)
    }

    private fun advance(o: JSONObject): JSONObject {
        val order = find("orders", "orderNo", o.s("orderNo")) ?: return fail("unknown")
        if (o.s("status").isBlank()) return fail("status")
        order.put("status", o.s("status"))
        for (k in listOf("riderLat", "riderLng", "riderName", "riderPhone")) if (o.has(k)) order.put(k, o.get(k))
        archive(order)
        return ok()
    }

    /** A delivered order leaves the live book once its payment is confirmed. */
    private fun archive(order: JSONObject) {
        if (order.s("status") == "delivered" && order.s("paymentStatus") == "confirmed" && order.s("archivedAt").isBlank())
            order.put("archivedAt", now())
    }
}
