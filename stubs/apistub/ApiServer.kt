// Stand-in for the app's API server (stubs/, not the real server). The real server can't be had
// here, so this small HTTP server on 127.0.0.1 serves every endpoint the app calls, on the legacy
// base (<url>/v1) and the V2 base (<url>/v2), from the data in Store (seeded from seed.json). It
// checks passwords and Bearer tokens (401 on a bad or expired one), issues and refreshes tokens, answers
// a V2 account's legacy sign-in or refresh with 403 + "Upgrade-API: V2", filters, sorts and pages,
// keeps what is created, changed, uploaded and deleted, and serves the images it holds. Every reply is
// computed from the store and the request. The app finds it through the system property
// penchart.api = url. Seed accounts (seed.json): v1@penchart.test / penchart1! (V1, write),
// v2@penchart.test / penchart2! (V2, write), read@penchart.test / penchart3! (V1, read),
// read2@penchart.test / penchart4! (V2, read). -Dapistub.quiet=true silences the request log.
package apistub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A failed request: the HTTP status and the {"code", "description"} body. */
internal class ApiError(val status: Int, val code: String, val description: String, val headers: Map<String, String> = emptyMap()) :
    RuntimeException(description)

/** One part of a multipart/form-data body. */
internal class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray) {
    val text get() = String(data, Charsets.UTF_8)
}

/**
 * A parsed request. [params] holds the query string, form fields, text parts of a multipart body and
 * the top-level plain values of a JSON body (later sources win); [json] the JSON body itself.
 */
internal class Req(
    val v2: Boolean, val method: String, val groups: List<String>,
    val params: Map<String, String>, val json: JsonElement?, val parts: List<Part>, val authorization: String?,
) {
    lateinit var account: Store.Account

    /** The value of [key] (or its snake_case spelling), as sent; may be "". */
    fun str(key: String): String? = params[key] ?: params[snake(key)]
    fun int(key: String): Int? = str(key)?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
        ?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: throw bad(key) }
    fun id(i: Int = 0) = groups[i].toInt()
    val body: JsonObject get() = json?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    fun part(name: String) = parts.firstOrNull { it.name == name }
}

internal class Resp(val status: Int, val bytes: ByteArray, val type: String, val headers: Map<String, String> = emptyMap())

private fun snake(key: String) = key.replace(Regex("([A-Z])")) { "_" + it.value.lowercase() }
private fun bad(what: String) = ApiError(400, "E400", "InvalidParameter($what)")
private fun notFound(what: String) = ApiError(404, "E404", what)

/** A field of a JSON object by its camelCase or snake_case name; JSON null counts as absent. */
private fun JsonObject.field(key: String): JsonElement? = (get(key) ?: get(snake(key)))?.takeUnless { it.isJsonNull }
private fun JsonObject.hasKey(key: String) = has(key) || has(snake(key))
private fun JsonObject.s(key: String): String? = field(key)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.b(key: String): Boolean? = s(key)?.let { it.toBooleanStrictOrNull() ?: throw bad(key) }
private fun JsonObject.i(key: String): Int? = field(key)?.let { e ->
    if (e.isJsonObject) e.asJsonObject.i("id")
    else e.takeIf { it.isJsonPrimitive }?.asString?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: throw bad(key) }
}

/** The id of a referenced object: {"key": {"id": n}} or "keyId": n. */
private fun JsonObject.refId(key: String): Int? = i(key) ?: i(key + "Id")
private fun JsonObject.hasRef(key: String) = hasKey(key) || hasKey(key + "Id")

/** Ids of a list of objects ({"id": n}) or numbers. */
private fun JsonObject.ids(key: String): MutableList<Int>? = field(key)?.let { e ->
    if (!e.isJsonArray) throw bad(key)
    e.asJsonArray.mapNotNull { x -> if (x.isJsonObject) x.asJsonObject.i("id") else x.asString.toDoubleOrNull()?.toInt() }.toMutableList()
}

class ApiServer(seedFile: File = File("stubs/apistub/seed.json")) {
    val store = Store(seedFile)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val quiet = System.getProperty("apistub.quiet") == "true"

    /** "METHOD /path" of every request served, in order (for tests to see which base and endpoints were called). */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    val url: String get() = "http://127.0.0.1:${server?.address?.port ?: error("ApiServer not started")}"

    fun start(port: Int = 0): ApiServer {
        val exec = Executors.newFixedThreadPool(8) { r -> Thread(r, "apistub").apply { isDaemon = true } }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 50)
        s.executor = exec
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        executor = exec
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** Every access token issued so far becomes expired: the next call with it gets 401. */
    fun expireAccessTokens() = synchronized(store) { store.tokens.values.filter { !it.refresh }.forEach { it.expired = true } }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    private class Route(val method: String, val regex: Regex, val auth: Boolean, val handle: (Req) -> Resp)

    private val routes = ArrayList<Route>()

    /** Registers [handle] for [method] on each of [paths] (relative to either base; {x} = a number). */
    private fun on(method: String, vararg paths: String, auth: Boolean = true, handle: (Req) -> Resp) {
        paths.forEach { routes += Route(method, Regex("^" + it.replace(Regex("\\{\\w+}"), "(\\\\d+)") + "$"), auth, handle) }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val resp = try {
            ex.requestBody.use { it.readAllBytes() }.let { body ->
                if (path.startsWith("/static/images/")) staticImage(path) else dispatch(ex, path, body)
            }
        } catch (e: ApiError) {
            Resp(e.status, gson.toJson(obj("code" to e.code, "description" to e.description)).toByteArray(), JSON, e.headers)
        } catch (e: Exception) {
            e.printStackTrace()
            Resp(500, gson.toJson(obj("code" to "E500", "description" to e.toString())).toByteArray(), JSON)
        }
        requests += "${ex.requestMethod} $path"
        if (!quiet) println("apistub: ${ex.requestMethod} $path -> ${resp.status}")
        resp.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.set("Content-Type", resp.type)
        ex.sendResponseHeaders(resp.status, if (resp.bytes.isEmpty()) -1 else resp.bytes.size.toLong())
        ex.responseBody.use { it.write(resp.bytes) }
    }

    private fun dispatch(ex: HttpExchange, fullPath: String, body: ByteArray): Resp {
        val v2 = when {
            fullPath.startsWith("/v1/") -> false
            fullPath.startsWith("/v2/") -> true
            else -> throw notFound("NotFound")
        }
        val path = fullPath.substring(3).trimEnd('/')
        val matching = routes.filter { it.regex.matches(path) }
        if (matching.isEmpty()) throw notFound("NotFound")
        val route = matching.firstOrNull { it.method == ex.requestMethod } ?: throw ApiError(405, "E405", "MethodNotAllowed")
        val groups = route.regex.find(path)!!.groupValues.drop(1)

        val params = LinkedHashMap<String, String>()
        parseForm(ex.requestURI.rawQuery, params)
        val type = ex.requestHeaders.getFirst("Content-Type")?.lowercase() ?: ""
        var json: JsonElement? = null
        var parts = emptyList<Part>()
        when {
            type.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body, Charsets.UTF_8), params)
            type.startsWith("multipart/form-data") -> {
                val boundary = Regex("boundary=\"?([^\";]+)\"?").find(ex.requestHeaders.getFirst("Content-Type"))?.groupValues?.get(1)
                    ?: throw bad("boundary")
                parts = parseMultipart(body, boundary)
                parts.filter { it.filename == null }.forEach { params[it.name] = it.text }
            }
            body.isNotEmpty() && (type.contains("json") || type.isEmpty()) -> {
                json = try { JsonParser.parseString(String(body, Charsets.UTF_8)) } catch (e: Exception) { throw bad("json") }
                json?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (k, v) -> if (v.isJsonPrimitive) params[k] = v.asString }
            }
        }
        val req = Req(v2, ex.requestMethod, groups, params, json, parts, ex.requestHeaders.getFirst("Authorization"))
        return synchronized(store) {
            if (route.auth) {
                req.account = authenticate(req.authorization, refresh = false)
                if (req.method != "GET" && req.account.penchart != "write") throw ApiError(403, "E403", "NoPenchartAuthority")
            }
            route.handle(req)
        }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val k = it.substringBefore('=')
            val v = if (it.contains('=')) it.substringAfter('=') else ""
            into[URLDecoder.decode(k, Charsets.UTF_8)] = URLDecoder.decode(v, Charsets.UTF_8)
        }
    }

    private fun parseMultipart(body: ByteArray, boundary: String): List<Part> {
        val delimiter = "--$boundary".toByteArray()
        val parts = ArrayList<Part>()
        var pos = indexOf(body, delimiter, 0)
        while (pos >= 0) {
            var start = pos + delimiter.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            if (start + 1 < body.size && body[start] == '\r'.code.toByte()) start += 2
            val next = indexOf(body, delimiter, start)
            if (next < 0) break
            val end = if (next >= 2 && body[next - 2] == '\r'.code.toByte()) next - 2 else next
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start).takeIf { it in start until end } ?: end
            val headers = String(body, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
            val disposition = headers.firstOrNull { it.lowercase().startsWith("content-disposition") } ?: ""
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val contentType = headers.firstOrNull { it.lowercase().startsWith("content-type") }?.substringAfter(':')?.trim()
            val dataStart = minOf(headerEnd + 4, end)
            if (name != null) parts += Part(name, filename, contentType, body.copyOfRange(dataStart, end))
            pos = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    // ------------------------------------------------------------------------------------------
    // Replies

    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> add(k, toJson(v)) } }

    private fun toJson(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Iterable<*> -> JsonArray().apply { v.forEach { add(toJson(it)) } }
        else -> JsonPrimitive(v.toString())
    }

    private fun json(element: JsonElement, status: Int = 200) = Resp(status, gson.toJson(element).toByteArray(), JSON)

    /** {"data": data} (with "total" for lists). */
    private fun ok(data: Any?, total: Int? = null) = json(obj("data" to data, "total" to total))

    /** A list page: page is 1-based; without a limit every row is returned. */
    private fun paged(r: Req, rows: List<JsonElement>): Resp {
        val limit = r.int("limit")
        val page = maxOf(1, r.int("page") ?: 1)
        val slice = if (limit == null || limit <= 0) rows else rows.drop((page - 1) * limit).take(limit)
        return ok(slice, rows.size)
    }

    /** Sorts by "key dir,key dir" ([orderBy], else [default]) using [keys]; unknown keys are ignored; ties by id. */
    private fun <T> sorted(list: List<T>, orderBy: String?, default: String, keys: Map<String, (T) -> Comparable<*>?>): List<T> {
        val terms = (orderBy?.takeIf { it.isNotBlank() } ?: default).split(',').mapNotNull { term ->
            val words = term.trim().split(Regex("\\s+"))
            val key = keys[words[0]] ?: return@mapNotNull null
            val desc = words.getOrNull(1)?.equals("desc", ignoreCase = true) == true
            Comparator<T> { a, b -> compareValues(key(a), key(b)) }.let { if (desc) it.reversed() else it }
        } + listOfNotNull(keys["id"]?.let { id -> Comparator<T> { a, b -> compareValues(id(a), id(b)) } })
        return list.sortedWith { a, b -> terms.asSequence().map { it.compare(a, b) }.firstOrNull { it != 0 } ?: 0 }
    }

    private fun visibleOnly(r: Req) = r.str("visible") == "true"

    private fun <T> limited(r: Req, rows: List<T>) = r.int("limit")?.takeIf { it > 0 }?.let { rows.take(it) } ?: rows

    // ---- JSON views of the store ----

    private fun staffJson(s: Store.Staff?) = s?.let { obj("id" to it.id, "name" to it.name, "duty" to it.duty) }

    private fun codeJson(c: Store.Code?) =
        c?.let { obj("id" to it.id, "name" to it.name, "visible" to it.visible, "default_code" to it.defaultCode) }

    private fun complaintJson(c: Store.Code?) =
        c?.let { obj("id" to it.id, "content" to it.name, "visible" to it.visible, "default_code" to it.defaultCode) }

    private fun departmentJson(d: Store.Department, category: Store.Department?) = obj(
        "id" to d.id, "name" to d.name, "visible" to d.visible,
        "category" to category?.let { obj("id" to it.id, "name" to it.name, "visible" to it.visible) },
    )

    private fun categoryJson(c: Store.Department, visible: Boolean) = obj(
        "id" to c.id, "name" to c.name, "visible" to c.visible,
        "departments" to c.departments.filter { !visible || it.visible }.map { departmentJson(it, c) },
    )

    private fun treatmentItemJson(item: Store.TreatmentItem, c: Store.TreatmentCategory) =
        obj("id" to item.id, "name" to item.name, "visible" to item.visible, "category" to obj("id" to c.id, "name" to c.name))

    private fun treatmentItemJson(id: Int) = store.treatmentItem(id)?.let { (item, c) -> treatmentItemJson(item, c) } ?: obj("id" to id)

    private fun paidJson(p: Store.PaidItem) = obj(
        "id" to p.id, "customerId" to p.customerId, "treatmentItemId" to p.treatmentItemId, "name" to p.name,
        "categoryName" to p.categoryName, "useCount" to p.useCount, "remainingCount" to p.remainingCount,
        "nextDay" to p.nextDay, "nextMonth" to p.nextMonth,
    )

    private fun customerJson(c: Store.Customer): JsonObject {
        val recommender = store.customer(c.recommenderId)
        return obj(
            "id" to c.id, "name" to c.name, "chartNo" to c.chartNo, "sex" to c.sex, "birthday" to c.birthday,
            "phoneNumber" to c.phoneNumber, "type" to c.type, "smsEnabled" to c.smsEnabled,
            "eventSmsEnabled" to c.eventSmsEnabled, "address" to c.address, "memo" to c.memo,
            "isNewCustomer" to c.isNewCustomer,
            "acquisitionChannel" to codeJson(store.code(store.acquisitionChannels, c.acquisitionChannelId)),
            "job" to codeJson(store.code(store.jobs, c.jobId)),
            "level" to codeJson(store.code(store.levels, c.levelId)),
            "complaint" to complaintJson(store.code(store.complaints, c.complaintId)),
            "region" to codeJson(store.code(store.regions, c.regionId)),
            "favorites" to c.favoriteIds.map { id -> store.treatmentCategories.firstOrNull { it.id == id }?.let { obj("id" to it.id, "name" to it.name) } ?: obj("id" to id) },
            "recommender" to (recommender?.let { obj("id" to it.id, "name" to it.name) } ?: c.recommenderName?.let { obj("name" to it) }),
            "recommenderName" to (recommender?.name ?: c.recommenderName),
            "doctor" to staffJson(store.staffMember(c.doctorId)),
            "counselor" to staffJson(store.staffMember(c.counselorId)),
            "createdAt" to c.createdAt,
        )
    }

    private fun appointmentJson(a: Store.Appointment) = obj(
        "id" to a.id, "type" to a.type, "status" to a.status, "customerId" to a.customerId,
        "customer" to store.customer(a.customerId)?.let { customerJson(it) },
        "department" to store.department(a.departmentId)?.let { (d, c) -> departmentJson(d, c) },
        "counselor" to staffJson(store.staffMember(a.counselorId)),
        "doctor" to staffJson(store.staffMember(a.doctorId)),
        "facialist" to staffJson(store.staffMember(a.facialistId)),
        "acquisitionChannel" to codeJson(store.code(store.acquisitionChannels, a.acquisitionChannelId)),
        "scheduledAt" to a.scheduledAt, "startHour" to a.startHour, "endHour" to a.endHour,
        "estimatedServiceMinutes" to a.estimatedServiceMinutes, "memo" to a.memo,
        "isNewCustomer" to a.isNewCustomer, "firstVisit" to a.isNewCustomer,
        "items" to a.itemIds.map { treatmentItemJson(it) },
        "paymentTreatmentItems" to a.paymentTreatmentItemIds.map { id -> store.paidItem(id)?.let { paidJson(it) } ?: obj("id" to id) },
        "sendAutoSms" to a.sendAutoSms, "createdAt" to a.createdAt, "updatedAt" to a.updatedAt,
    )

    /** Type as each base names it: "file", and "folder" (V1) or "directory" (V2). */
    private fun typeName(f: Store.DriveFile, v2: Boolean) = when (f.type) {
        "file" -> "file"
        "root" -> if (v2) "root" else "folder"
        else -> if (v2) "directory" else "folder"
    }

    private fun fileJson(f: Store.DriveFile, v2: Boolean): JsonObject {
        // On V1 the roots are invisible: their children are the top level (no parent).
        val parentId = f.parentId?.takeUnless { !v2 && store.file(it)?.type == "root" }
        return obj(
            "id" to f.id, "name" to f.name, "type" to typeName(f, v2), "memo" to f.memo,
            "customerId" to f.customerId, "parentId" to parentId, "parent" to parentId?.let { obj("id" to it) },
            "imageId" to f.imageId, "image" to f.imageId?.let { obj("id" to it) },
            "childCount" to if (f.isFolder) store.children(f.id).size else null,
            "createdAt" to f.createdAt, "updatedAt" to f.updatedAt,
        )
    }

    private fun imageJson(img: Store.Image): JsonObject {
        val original = "$url/static/images/${img.id}/original"
        val thumbnail = "$url/static/images/${img.id}/thumbnail"
        return obj(
            "id" to img.id, "originalUrl" to original, "thumbnailUrl" to thumbnail,
            "original_url" to original, "thumbnail_url" to thumbnail,
            "contentType" to img.contentType, "width" to img.width, "height" to img.height,
        )
    }

    private fun userJson(a: Store.Account) = obj(
        "id" to a.id, "name" to a.name, "email" to a.email,
        "clinic" to store.clinic.let {
            obj("id" to it.id, "name" to it.name, "workStart" to it.workStart, "workEnd" to it.workEnd, "appointmentTimeUnit" to it.appointmentTimeUnit)
        },
        "certification" to obj("id" to a.id, "status" to a.certificationStatus),
        "authorityGroup" to obj("id" to a.id, "penchart" to a.penchart),
    )

    // ------------------------------------------------------------------------------------------
    // Auth

    private fun authenticate(header: String?, refresh: Boolean): Store.Account {
        val value = header?.trim()?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val token = store.tokens[value]?.takeIf { it.refresh == refresh }
            ?: throw ApiError(401, "E401", if (refresh) "InvalidRefreshToken" else "InvalidToken")
        if (token.expired) throw ApiError(401, "E401", "TokenExpired")
        return store.account(token.accountId) ?: throw ApiError(401, "E401", "InvalidToken")
    }

    private fun issueTokens(a: Store.Account): Resp {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        store.tokens[access] = Store.Token(access, a.id, refresh = false)
        store.tokens[refresh] = Store.Token(refresh, a.id, refresh = true)
        return json(obj("accessToken" to access, "refreshToken" to refresh))
    }

    private fun upgrade() = ApiError(403, "E403", "UpgradeToV2", mapOf("Upgrade-API" to "V2"))

    // ------------------------------------------------------------------------------------------
    // Helpers on the store

    private fun customerOr404(id: Int?) = store.customer(id) ?: throw notFound("CustomerNotFound")

    /** "yyyy-M-d" (or a date-time) to a date. */
    private fun day(text: String?, what: String): LocalDate? {
        val m = Regex("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").find(text?.trim() ?: return null) ?: throw bad(what)
        return try { LocalDate.of(m.groupValues[1].toInt(), m.groupValues[2].toInt(), m.groupValues[3].toInt()) } catch (e: Exception) { throw bad(what) }
    }

    private fun now() = LocalDateTime.now().withNano(0).text()

    private fun hour(text: String?, what: String): String? {
        if (text.isNullOrBlank()) return null
        return Store.hourToMinutes(text)?.takeIf { it in 0..24 * 60 }?.let { Store.minutesToHour(it) } ?: throw bad(what)
    }

    /** A folder (or root) to put things in. */
    private fun folder(id: Int): Store.DriveFile =
        store.file(id)?.takeIf { it.isFolder } ?: throw notFound("DirectoryNotFound")

    /** An entry of the kind asked for: "file", "folder" or null for either (never a root). */
    private fun entry(id: Int, kind: String? = null): Store.DriveFile {
        val f = store.file(id)?.takeIf { it.type != "root" } ?: throw notFound("FileNotFound")
        if (kind == "file" && f.type != "file") throw notFound("FileNotFound")
        if (kind == "folder" && f.type != "folder") throw notFound("DirectoryNotFound")
        return f
    }

    private fun addFile(name: String, type: String, parent: Store.DriveFile, imageId: Int?): Store.DriveFile {
        val at = now()
        return Store.DriveFile(store.nextFileId(), name, type, parent.customerId, parent.id, imageId, null, at, at).also { store.files += it }
    }

    /** Copies [src] (a folder with everything in it) into [dest]; returns the copy. */
    private fun copyInto(src: Store.DriveFile, dest: Store.DriveFile): Store.DriveFile {
        if (store.subtree(src).any { it.id == dest.id }) throw bad("destination inside source")
        val copy = addFile(src.name, src.type, dest, src.imageId).also { it.memo = src.memo }
        store.children(src.id).forEach { copyInto(it, copy) }
        return copy
    }

    /** Rename, move (parentId), memo and image (imageId) changes of a drive entry. */
    private fun changeEntry(f: Store.DriveFile, r: Req): Store.DriveFile {
        r.str("name")?.let { if (it.isBlank()) throw bad("name"); f.name = it.trim() }
        r.str("memo")?.let { f.memo = it }
        r.int("parentId")?.takeIf { it != f.parentId }?.let { pid ->
            val parent = folder(pid)
            if (parent.customerId != f.customerId || store.subtree(f).any { it.id == pid }) throw bad("parentId")
            f.parentId = pid
        }
        r.int("imageId")?.let { id ->
            if (f.type != "file") throw bad("imageId")
            store.images[id] ?: throw notFound("ImageNotFound")
            f.imageId = id
        }
        f.updatedAt = now()
        return f
    }

    private fun deleteEntry(f: Store.DriveFile): Resp {
        val gone = store.subtree(f).map { it.id }.toSet()
        store.files.removeAll { it.id in gone }
        return ok(obj("id" to f.id))
    }

    private fun imageBytes(img: Store.Image?, width: Int): Resp {
        img ?: throw notFound("ImageNotFound")
        val (bytes, type) = Images.scaled(img, width)
        return Resp(200, bytes, type)
    }

    /** Images by URL (what /images/{id} hands out): served without auth. */
    private fun staticImage(path: String): Resp {
        val m = Regex("^/static/images/(\\d+)/(original|thumbnail)$").find(path) ?: throw notFound("NotFound")
        val img = synchronized(store) { store.images[m.groupValues[1].toInt()] }
        return imageBytes(img, if (m.groupValues[2] == "thumbnail") THUMBNAIL_WIDTH else 0)
    }

    private fun fileListing(r: Req, parent: Store.DriveFile): Resp {
        var rows = store.children(parent.id)
        r.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { q -> rows = rows.filter { it.name.contains(q, ignoreCase = true) } }
        rows = sorted(rows, r.str("orderBy"), if (r.v2) "type asc,createdAt desc" else "type desc,createdAt desc", mapOf(
            "type" to { f -> typeName(f, r.v2) }, "name" to { f -> f.name }, "createdAt" to { f -> f.createdAt },
            "updatedAt" to { f -> f.updatedAt }, "id" to { f -> f.id },
        ))
        return paged(r, rows.map { fileJson(it, r.v2) })
    }

    // ---- appointments ----

    private fun appointmentsMatching(r: Req): List<Store.Appointment> {
        val from = day(r.str("startAt"), "startAt")
        val to = day(r.str("endAt"), "endAt")
        val departmentId = r.int("departmentId")
        val customerId = r.int("customerId")
        val status = r.str("status")?.takeIf { it.isNotBlank() }?.split(',')
        return store.appointments.filter { a ->
            val d = day(a.scheduledAt, "scheduledAt")!!
            (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to)) &&
                (departmentId == null || a.departmentId == departmentId || store.department(a.departmentId)?.second?.id == departmentId) &&
                (customerId == null || a.customerId == customerId) && (status == null || a.status in status)
        }
    }

    /**
     * Fills [a] from the JSON body the app sends (AppointmentFormActivity / MainActivity.changeStatus).
     * A body with a department is a whole form: the staff, channel and item lists it leaves out are
     * cleared. A body without one (a status change) changes only the fields it holds.
     */
    private fun applyAppointment(a: Store.Appointment, b: JsonObject, creating: Boolean) {
        val form = creating || b.hasRef("department")
        b.s("type")?.let { if (it !in TYPES) throw bad("type"); a.type = it }
        b.s("status")?.let { if (it !in STATUSES) throw bad("status"); a.status = it }
        (b.i("customerId") ?: b.refId("customer"))?.let { a.customerId = customerOr404(it).id }
        if (creating && store.customer(a.customerId) == null) throw notFound("CustomerNotFound")
        b.refId("department")?.let { a.departmentId = (store.department(it) ?: throw notFound("DepartmentNotFound")).first.id }
        fun staffRef(key: String, old: Int?): Int? = when {
            b.hasRef(key) -> b.refId(key)?.let { (store.staffMember(it) ?: throw notFound("StaffNotFound")).id }
            form -> null
            else -> old
        }
        a.counselorId = staffRef("counselor", a.counselorId)
        a.doctorId = staffRef("doctor", a.doctorId)
        a.facialistId = staffRef("facialist", a.facialistId)
        a.acquisitionChannelId = when {
            b.hasRef("acquisitionChannel") -> b.refId("acquisitionChannel")?.let { store.code(store.acquisitionChannels, it)?.id ?: throw notFound("AcquisitionChannelNotFound") }
            form -> null
            else -> a.acquisitionChannelId
        }
        day(b.s("scheduledAt"), "scheduledAt")?.let { a.scheduledAt = it.atStartOfDay().text() }
        val start = hour(b.s("startHour"), "startHour")
        val end = hour(b.s("endHour"), "endHour")
        val minutes = b.i("estimatedServiceMinutes")
        start?.let { a.startHour = it }
        minutes?.let { a.estimatedServiceMinutes = it }
        when {
            end != null -> a.endHour = end
            start != null || minutes != null -> {
                val s = Store.hourToMinutes(a.startHour)
                val m = a.estimatedServiceMinutes
                if (s != null && m != null) a.endHour = Store.minutesToHour(minOf(s + m, 24 * 60 - 1))
            }
        }
        if (end != null && minutes == null) a.estimatedServiceMinutes = Store.minutesBetween(a.startHour, a.endHour)
        b.field("memo")?.let { a.memo = it.asString }
        b.b("sendAutoSms")?.let { a.sendAutoSms = it }
        b.b("isNewCustomer")?.let { a.isNewCustomer = it }
        b.ids("items")?.let { ids ->
            ids.forEach { store.treatmentItem(it) ?: throw notFound("TreatmentItemNotFound") }
            a.itemIds = ids
        } ?: run { if (form) a.itemIds = mutableListOf() }
        b.ids("paymentTreatmentItems")?.let { ids ->
            ids.forEach { id -> store.paidItem(id)?.takeIf { it.customerId == a.customerId } ?: throw notFound("PaymentTreatmentItemNotFound") }
            a.paymentTreatmentItemIds = ids
        } ?: run { if (form) a.paymentTreatmentItemIds = mutableListOf() }

        if (a.scheduledAt.isEmpty()) throw bad("scheduledAt")
        if (a.startHour == null) throw bad("startHour")
        if (a.departmentId == null) throw bad("department")
        if (start != null || end != null) {
            val s = Store.hourToMinutes(a.startHour)!!
            val e = Store.hourToMinutes(a.endHour) ?: s
            if (e < s) throw bad("endHour")
            if (s < (Store.hourToMinutes(store.clinic.workStart) ?: 0) || e > (Store.hourToMinutes(store.clinic.workEnd) ?: 24 * 60))
                throw ApiError(400, "E400", "OutOfWorkHour")
        }
        a.updatedAt = now()
    }

    // ---- customers ----

    private fun normalizePhone(text: String): String {
        val d = text.filter { it.isDigit() }
        return when (d.length) {
            11 -> "${d.substring(0, 3)}-${d.substring(3, 7)}-${d.substring(7)}"
            10 -> "${d.substring(0, 3)}-${d.substring(3, 6)}-${d.substring(6)}"
            else -> text.trim()
        }
    }

    /**
     * Fills [c] from a customer JSON body. On update the form's optional fields it leaves out
     * (address, memo, birthday, channel, job, level, complaint, region, favorites, recommender) are
     * cleared; the rest keep their value when absent.
     */
    private fun applyCustomer(c: Store.Customer, b: JsonObject) {
        b.s("name")?.trim()?.let { c.name = it }
        if (c.name.isBlank()) throw bad("name")
        b.s("sex")?.let { if (it !in listOf("male", "female")) throw bad("sex"); c.sex = it }
        b.s("type")?.let { if (it !in listOf("domestic", "foreigner")) throw bad("type"); c.type = it }
        b.b("smsEnabled")?.let { c.smsEnabled = it }
        b.b("eventSmsEnabled")?.let { c.eventSmsEnabled = it }
        b.b("isNewCustomer")?.let { c.isNewCustomer = it }
        b.s("phoneNumber")?.let { c.phoneNumber = normalizePhone(it).ifEmpty { null } }
        b.s("chartNo")?.trim()?.takeIf { it.isNotEmpty() }?.let { no ->
            if (store.customers.any { it.id != c.id && it.chartNo == no }) throw ApiError(400, "E409", "DuplicateChartNo")
            c.chartNo = no
        }
        c.birthday = b.s("birthday")?.trim()?.takeIf { it.isNotEmpty() }?.let { t ->
            val text = if (Regex("^\\d{8}$").matches(t)) "${t.substring(0, 4)}-${t.substring(4, 6)}-${t.substring(6)}" else t
            if (!Regex("^\\d{4}-\\d{1,2}-\\d{1,2}$").matches(text)) throw bad("birthday")
            day(text, "birthday").toString()
        }
        c.address = b.s("address")
        c.memo = b.s("memo")
        fun code(key: String, list: List<Store.Code>) =
            b.refId(key)?.let { id -> store.code(list, id)?.id ?: throw notFound("${key.replaceFirstChar { it.uppercase() }}NotFound") }
        c.acquisitionChannelId = code("acquisitionChannel", store.acquisitionChannels)
        c.jobId = code("job", store.jobs)
        c.levelId = code("level", store.levels)
        c.complaintId = code("complaint", store.complaints)
        c.regionId = code("region", store.regions)
        // Favourites are treatment categories (the form picks them from the category list).
        c.favoriteIds = (b.ids("favorites") ?: mutableListOf()).onEach { id -> store.treatmentCategories.firstOrNull { it.id == id } ?: throw notFound("TreatmentItemCategoryNotFound") }
        val recommender = b.field("recommender")?.takeIf { it.isJsonObject }?.asJsonObject
        c.recommenderId = recommender?.i("id")?.let { customerOr404(it).id }
        c.recommenderName = b.s("recommenderName")?.takeIf { it.isNotBlank() } ?: recommender?.s("name")?.takeIf { it.isNotBlank() }
        if (b.hasRef("doctor")) c.doctorId = b.refId("doctor")?.let { (store.staffMember(it) ?: throw notFound("StaffNotFound")).id }
        if (b.hasRef("counselor")) c.counselorId = b.refId("counselor")?.let { (store.staffMember(it) ?: throw notFound("StaffNotFound")).id }
    }

    /** Name contains the query, or its digits are in the phone number, or it is in the chart number. */
    private fun customersFound(query: String?): List<Store.Customer> {
        val q = query?.trim().orEmpty()
        val digits = q.filter { it.isDigit() }
        val phoneLike = digits.length >= 3 && q.all { it.isDigit() || it == '-' || it == ' ' }
        return store.customers.filter { c ->
            q.isEmpty() || c.name.contains(q, ignoreCase = true) || (c.chartNo?.contains(q) == true) ||
                (phoneLike && c.phoneNumber?.filter { it.isDigit() }?.contains(digits) == true)
        }
    }

    // ------------------------------------------------------------------------------------------
    // Endpoints (each on both bases: V1 paths and V2 paths side by side)

    init {
        // ---- auth and user ----
        on("POST", "/users/sign_in", auth = false) { r ->
            val email = r.str("email")?.trim().orEmpty()
            val account = store.accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }
                ?: throw ApiError(400, "E401", "UserNotFound")
            if (account.apiVersion >= 2 && !r.v2) throw upgrade()
            if (account.password != r.str("password")) throw ApiError(400, "E401", "IncorrectPassword")
            issueTokens(account)
        }
        on("POST", "/users/refresh", auth = false) { r ->
            val account = authenticate(r.authorization, refresh = true)
            if (account.apiVersion >= 2 && !r.v2) throw upgrade()
            // A refresh token stays valid until it expires, so requests that fail together can
            // each refresh with it.
            issueTokens(account)
        }
        on("GET", "/users/me") { r -> ok(userJson(r.account)) }

        // ---- code lists ----
        on("GET", "/department_categories", "/departments/categories") { r ->
            val v = visibleOnly(r)
            ok(limited(r, store.departmentCategories.filter { !v || it.visible }.map { categoryJson(it, v) }))
        }
        on("GET", "/treatments/v2/items/categories", "/pencharts/treatment_item_categories") { r ->
            val v = visibleOnly(r)
            ok(limited(r, store.treatmentCategories.filter { !v || it.visible }.map { c ->
                obj("id" to c.id, "name" to c.name, "visible" to c.visible,
                    "items" to c.items.filter { !v || it.visible }.map { treatmentItemJson(it, c) })
            }))
        }
        on("GET", "/users/duty") { r ->
            val duties = r.str("duty")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ok(store.staff.filter { duties == null || it.duty in duties }.map { staffJson(it) })
        }
        on("GET", "/customers/acquisition_channels") { r ->
            ok(limited(r, store.acquisitionChannels.filter { !visibleOnly(r) || it.visible }.map { codeJson(it) }))
        }
        on("GET", "/customers/complaints") { r ->
            ok(limited(r, store.complaints.filter { !visibleOnly(r) || it.visible }.map { complaintJson(it) }))
        }
        mapOf("levels" to store.levels, "jobs" to store.jobs, "regions" to store.regions).forEach { (name, list) ->
            on("GET", "/customers/$name") { r -> ok(limited(r, list.filter { !visibleOnly(r) || it.visible }.map { codeJson(it) })) }
        }

        // ---- appointments ----
        on("GET", "/appointments_count", "/pencharts/appointments_count") { r ->
            val groups = appointmentsMatching(r).groupBy { it.isNewCustomer to it.status }
            ok(groups.map { (k, v) -> obj("cnt" to v.size, "isNewCustomer" to k.first, "status" to k.second) })
        }
        on("GET", "/appointments", "/appointments/list/app", "/pencharts/appointments") { r ->
            val rows = sorted(appointmentsMatching(r), r.str("orderBy"), "scheduledAt asc,startHour asc", mapOf(
                "scheduledAt" to { a -> a.scheduledAt }, "startHour" to { a -> a.startHour }, "endHour" to { a -> a.endHour },
                "createdAt" to { a -> a.createdAt }, "updatedAt" to { a -> a.updatedAt }, "status" to { a -> a.status },
                "type" to { a -> a.type }, "id" to { a -> a.id },
            ))
            paged(r, rows.map { appointmentJson(it) })
        }
        on("GET", "/appointments/{id}", "/pencharts/appointments/{id}") { r ->
            ok(appointmentJson(store.appointment(r.id()) ?: throw notFound("AppointmentNotFound")))
        }
        on("POST", "/appointments", "/pencharts/appointments") { r ->
            val a = Store.Appointment(id = (store.appointments.maxOfOrNull { it.id } ?: 0) + 1, createdAt = now())
            applyAppointment(a, r.body, creating = true)
            if (a.isNewCustomer == null) {
                a.isNewCustomer = store.customer(a.customerId)?.isNewCustomer ?: store.appointments.none { it.customerId == a.customerId }
            }
            store.appointments += a
            ok(appointmentJson(a))
        }
        on("PUT", "/appointments/{id}", "/pencharts/appointments/{id}") { r ->
            val a = store.appointment(r.id()) ?: throw notFound("AppointmentNotFound")
            applyAppointment(a, r.body, creating = false)
            ok(appointmentJson(a))
        }
        on("DELETE", "/appointments/{id}", "/pencharts/appointments/{id}") { r ->
            val a = store.appointment(r.id()) ?: throw notFound("AppointmentNotFound")
            store.appointments.remove(a)
            ok(obj("id" to a.id))
        }
        on("GET", "/payments/paid/treatment_items", "/pencharts/payment_treatment_items") { r ->
            val customerId = r.int("customerId")?.also { customerOr404(it) }
            val min = r.int("remainingCountStart")
            val max = r.int("remainingCountEnd")
            paged(r, store.paidItems.filter {
                (customerId == null || it.customerId == customerId) && (min == null || it.remainingCount >= min) && (max == null || it.remainingCount <= max)
            }.map { paidJson(it) })
        }
        on("GET", "/sms/configs") { _ -> ok(obj("reserved" to store.smsReserved)) }

        // ---- customers ----
        on("GET", "/customers_find_by") { r ->
            val rows = sorted(customersFound(r.str("query")), r.str("orderBy"), "name asc", mapOf(
                "name" to { c -> c.name }, "chartNo" to { c -> c.chartNo }, "createdAt" to { c -> c.createdAt },
                "birthday" to { c -> c.birthday }, "id" to { c -> c.id },
            ))
            paged(r, rows.map { customerJson(it) })
        }
        on("GET", "/customers/{id}") { r -> ok(customerJson(customerOr404(r.id()))) }
        on("POST", "/customers") { r ->
            val c = Store.Customer(id = (store.customers.maxOfOrNull { it.id } ?: 0) + 1, createdAt = now(), isNewCustomer = true)
            applyCustomer(c, r.body)
            if (c.chartNo == null) {
                c.chartNo = "%05d".format((store.customers.mapNotNull { it.chartNo?.toIntOrNull() }.maxOrNull() ?: 0) + 1)
            }
            store.customers += c
            store.rootOf(c.id)
            ok(customerJson(c))
        }
        on("PUT", "/customers/{id}") { r ->
            val c = customerOr404(r.id())
            applyCustomer(c, r.body)
            ok(customerJson(c))
        }
        on("DELETE", "/customers/{id}") { r ->
            val c = customerOr404(r.id())
            store.customers.remove(c)
            store.appointments.removeAll { it.customerId == c.id }
            store.paidItems.removeAll { it.customerId == c.id }
            store.files.removeAll { it.customerId == c.id }
            ok(obj("id" to c.id))
        }

        // ---- boilerplate messages ----
        on("GET", "/files/v2/boilerplatemessages", "/files/boilerplatemessages") { r ->
            paged(r, store.boilerPlateMessages.sortedWith(compareBy({ it.order }, { it.id }))
                .map { obj("id" to it.id, "contents" to it.contents, "order" to it.order) })
        }
        on("POST", "/files/v2/boilerplatemessages", "/files/boilerplatemessages") { r ->
            val contents = r.str("contents")?.takeIf { it.isNotBlank() } ?: throw bad("contents")
            val m = Store.BoilerPlateMessage(
                (store.boilerPlateMessages.maxOfOrNull { it.id } ?: 0) + 1, contents,
                (store.boilerPlateMessages.maxOfOrNull { it.order } ?: 0) + 1,
            )
            store.boilerPlateMessages += m
            ok(obj("id" to m.id, "contents" to m.contents, "order" to m.order))
        }
        on("PUT", "/files/v2/boilerplatemessages/{id}", "/files/boilerplatemessages/{id}") { r ->
            val m = store.boilerPlateMessages.firstOrNull { it.id == r.id() } ?: throw notFound("BoilerPlateMessageNotFound")
            m.contents = r.str("contents")?.takeIf { it.isNotBlank() } ?: throw bad("contents")
            ok(obj("id" to m.id, "contents" to m.contents, "order" to m.order))
        }
        on("DELETE", "/files/v2/boilerplatemessages/{id}", "/files/boilerplatemessages/{id}") { r ->
            val m = store.boilerPlateMessages.firstOrNull { it.id == r.id() } ?: throw notFound("BoilerPlateMessageNotFound")
            store.boilerPlateMessages.remove(m)
            ok(obj("id" to m.id))
        }

        // ---- files, V1 (/files/v2...) ----
        on("GET", "/files/v2") { r ->
            val customerId = r.int("customerId")?.also { customerOr404(it) }
            fileListing(r, r.int("parentId")?.let { folder(it) } ?: store.rootOf(customerId))
        }
        on("POST", "/files/v2") { r ->
            val customerId = r.int("customerId")?.also { customerOr404(it) }
            val parent = r.int("parentId")?.let { folder(it) } ?: store.rootOf(customerId)
            val folder = r.str("type") in listOf("folder", "directory")
            val name = r.str("name")?.takeIf { it.isNotBlank() }
            val f = if (folder) {
                addFile(name ?: throw bad("name"), "folder", parent, null)
            } else {
                val part = r.part("imageFile")?.takeIf { it.data.isNotEmpty() } ?: throw bad("imageFile")
                val img = Images.upload(store.nextImageId(), part.data, part.contentType).also { store.images[it.id] = it }
                addFile(name ?: part.filename ?: "uploaded", "file", parent, img.id)
            }
            ok(fileJson(f, r.v2))
        }
        on("POST", "/files/v2/update") { r ->
            val f = entry(r.int("id") ?: throw bad("id"), "file")
            r.str("name")?.takeIf { it.isNotBlank() }?.let { f.name = it }
            r.part("imageFile")?.takeIf { it.data.isNotEmpty() }?.let { part ->
                f.imageId = Images.upload(store.nextImageId(), part.data, part.contentType).also { store.images[it.id] = it }.id
            }
            f.updatedAt = now()
            ok(fileJson(f, r.v2))
        }
        on("POST", "/files/v2/copy") { r ->
            val src = entry(r.int("targetId") ?: throw bad("targetId"))
            val customerId = r.int("customerId")?.also { customerOr404(it) }
            val dest = r.int("parentId")?.let { folder(it) } ?: store.rootOf(customerId)
            ok(fileJson(copyInto(src, dest), r.v2))
        }
        on("GET", "/files/v2/image/thumbnail/{id}") { r -> imageBytes(store.images[entry(r.id(), "file").imageId], THUMBNAIL_WIDTH) }
        on("GET", "/files/v2/image/{id}/{width}") { r -> imageBytes(store.images[entry(r.id(), "file").imageId], r.id(1)) }
        on("PUT", "/files/v2/{id}") { r -> ok(fileJson(changeEntry(entry(r.id()), r), r.v2)) }
        on("DELETE", "/files/v2/{id}") { r -> deleteEntry(entry(r.id())) }

        // ---- drive, V2 ----
        on("GET", "/drives/customers/{id}") { r -> driveJson(store.rootOf(customerOr404(r.id()).id)) }
        on("GET", "/drives/clinics/{id}") { r ->
            if (r.id() != store.clinic.id) throw notFound("ClinicNotFound")
            driveJson(store.rootOf(null))
        }
        on("GET", "/drive_entities") { r -> fileListing(r, folder(r.int("parentId") ?: throw bad("parentId"))) }
        on("POST", "/images") { r ->
            val part = (r.part("original") ?: r.parts.firstOrNull { it.filename != null })?.takeIf { it.data.isNotEmpty() }
                ?: throw bad("original")
            val img = Images.upload(store.nextImageId(), part.data, part.contentType).also { store.images[it.id] = it }
            ok(imageJson(img))
        }
        on("GET", "/images/{id}") { r -> ok(imageJson(store.images[r.id()] ?: throw notFound("ImageNotFound"))) }
        on("POST", "/files") { r ->
            val parent = folder(r.int("parentId") ?: throw bad("parentId"))
            val imageId = r.int("imageId")?.also { store.images[it] ?: throw notFound("ImageNotFound") } ?: throw bad("imageId")
            val f = addFile(r.str("name")?.takeIf { it.isNotBlank() } ?: "image", "file", parent, imageId)
            r.str("memo")?.let { f.memo = it }
            ok(fileJson(f, r.v2))
        }
        on("POST", "/files/copy") { r ->
            ok(fileJson(copyInto(entry(r.int("srcId") ?: throw bad("srcId"), "file"), folder(r.int("destId") ?: throw bad("destId"))), r.v2))
        }
        on("POST", "/directories/copy") { r ->
            ok(fileJson(copyInto(entry(r.int("srcId") ?: throw bad("srcId"), "folder"), folder(r.int("destId") ?: throw bad("destId"))), r.v2))
        }
        on("PUT", "/files/{id}") { r -> ok(fileJson(changeEntry(entry(r.id(), "file"), r), r.v2)) }
        on("PUT", "/directories/{id}") { r -> ok(fileJson(changeEntry(entry(r.id(), "folder"), r), r.v2)) }
        on("DELETE", "/files/{id}") { r -> deleteEntry(entry(r.id(), "file")) }
        on("DELETE", "/directories/{id}") { r -> deleteEntry(entry(r.id(), "folder")) }
    }

    private fun driveJson(root: Store.DriveFile) =
        ok(obj("id" to root.id, "customerId" to root.customerId, "root" to obj("id" to root.id, "name" to root.name, "type" to "root")))

    companion object {
        const val JSON = "application/json; charset=UTF-8"
        const val THUMBNAIL_WIDTH = 240
        val TYPES = setOf("consulting", "treatment", "surgery")
        val STATUSES = setOf(
            "scheduled", "waiting", "treating", "treatment_waiting", "treatment_during", "treatment_done", "leave", "done",
            "canceled", "consulting", "consulting_request", "consulting_request_done", "consulting_waiting", "consulting_during",
            "consulting_done", "consulted", "unvisited", "need_recall", "surgery_waiting", "surgery_during", "surgery_done",
            "payment_waiting", "payment_during", "payment_done", "fail_consulting_request", "fail_appointment",
            "fail_consulting", "fail_treatment", "fail_surgery", "fail_payment",
        )
    }
}
