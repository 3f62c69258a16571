// Stands in for the app's own server: a small HTTP server on this machine (login, premium, media, sync).
package com.briverex.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

object TickerServer {

    private class Account(val id: Int, var wechat: String?) {
        val token = UUID.randomUUID().toString()
        var device: JsonElement? = null
        val moments = mutableListOf<JsonObject>()
        var alerts: JsonElement = JsonArray()
        var labels: JsonElement = JsonArray()
    }

    private val gson = Gson()
    private var server: HttpServer? = null
    private val accounts = mutableListOf<Account>()
    private val files = mutableMapOf<String, ByteArray>()
    private var nextMomentId = 0L

    /** "METHOD /path" of each request, oldest first (tests read it). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val pictureColors = listOf(0xE57373, 0x64B5F6, 0x81C784)

    /** Starts on [port] (0 picks a free one) with no data; answers the port. */
    @JvmStatic
    fun start(port: Int): Int {
        stop()
        accounts.clear()
        files.clear()
        requests.clear()
        nextMomentId = 0
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                runCatching { ex.sendResponseHeaders(500, -1) }
            } finally {
                ex.close()
            }
        }
        s.start()
        server = s
        pictureColors.forEachIndexed { i, c -> files["/media/${i + 1}.png"] = png(c) }
        files["/media/1.mp4"] = mp4(10)
        return s.address.port
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun ok(data: Any) = mapOf("code" to 0, "message" to "OK", "data" to data)

    private fun fail(message: String, code: Int = 1) = mapOf("code" to code, "message" to message, "data" to emptyList<Any>())

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests += "${ex.requestMethod} $path"
        val body = ex.requestBody.readBytes()
        if (ex.requestMethod == "GET" && path.startsWith("/media/")) {
            val bytes = files[path]
            ex.responseHeaders.add("Content-Type", if (path.endsWith(".mp4")) "video/mp4" else "image/png")
            ex.sendResponseHeaders(if (bytes == null) 404 else 200, if (bytes == null) -1 else bytes.size.toLong())
            bytes?.let { ex.responseBody.write(it) }
            return
        }
        if (ex.requestMethod == "GET" && path == "/help.html") {
            val page = "<html><head><title>Help</title></head><body><h1>Help and feedback</h1></body></html>".toByteArray()
            ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            ex.sendResponseHeaders(200, page.size.toLong())
            ex.responseBody.write(page)
            return
        }
        val text = String(body, Charsets.UTF_8)
        val form = text.split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val json = { gson.fromJson(text, JsonElement::class.java) ?: JsonArray() }
        val user = ex.requestHeaders.getFirst("token")?.let { t -> accounts.firstOrNull { it.token == t } }
        val route = "${ex.requestMethod} $path"
        val answer = when {
            route == "POST /wechat/login" -> {
                val code = form["code"].orEmpty()
                if (code.isBlank()) fail("Unknown WeChat code")
                else ok(listOf(userOf(accounts.firstOrNull { it.wechat == code }
                    ?: Account(accounts.size + 1, code).also { accounts += it })))
            }
            route == "GET /premium" -> ok(emptyList<Any>())
            route == "GET /media" -> {
                val port = server!!.address.port
                if (ex.requestURI.query.orEmpty().contains("type=VIDEO"))
                    ok(files.keys.filter { it.endsWith(".mp4") }.map { mapOf("url" to "http://localhost:$port$it", "type" to "VIDEO") })
                else ok(pictureColors.indices.map { mapOf("url" to "http://localhost:$port/media/${it + 1}.png", "type" to "PICTURE") })
            }
            user == null -> fail("Not logged in", 401)
            route == "POST /user/wechat" -> {
                val code = form["code"].orEmpty()
                when {
                    code.isBlank() -> fail("Unknown WeChat code")
                    accounts.any { it.wechat == code && it !== user } -> fail("This WeChat account is bound to another user")
                    else -> ok(listOf(userOf(user.also { it.wechat = code })))
                }
            }
            route == "POST /user/device" -> ok(listOf(json().also { user.device = it }))
            route == "GET /sync/moments" -> ok(user.moments)
            route == "POST /sync/moments" -> ok(json().asJsonArray.map { e ->
                val m = e.asJsonObject
                if ((m["serverId"]?.asLong ?: 0L) == 0L) m.addProperty("serverId", ++nextMomentId)
                val old = user.moments.firstOrNull { it["serverId"].asLong == m["serverId"].asLong }
                // An upload without a picture URL keeps the one stored before.
                if (!m.has("image")) old?.get("image")?.let { m.add("image", it) }
                user.moments.removeAll { it === old }
                user.moments += m
                m
            })
            route == "GET /sync/alerts" -> ok(user.alerts)
            route == "POST /sync/alerts" -> ok(json().also { user.alerts = it })
            route == "GET /sync/labels" -> ok(user.labels)
            route == "POST /sync/labels" -> ok(json().also { user.labels = it })
            route.startsWith("POST /sync/images/") -> {
                val moment = user.moments.firstOrNull { it["serverId"].asString == path.substringAfterLast('/') }
                if (moment == null) fail("Unknown moment")
                else {
                    val file = "/media/u${user.id}/${moment["serverId"].asLong}"
                    files[file] = body
                    val url = "http://localhost:${server!!.address.port}$file"
                    moment.addProperty("image", url)
                    ok(listOf(url))
                }
            }
            else -> fail("Not found", 404)
        }
        val bytes = gson.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun userOf(a: Account) = mapOf("id" to a.id, "nickname" to "WeChat user ${a.id}", "token" to a.token)

    /** An MP4 of the length in seconds with its file and movie headers only (no tracks). */
    private fun mp4(seconds: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.writeInt(16); data.writeBytes("ftypisom"); data.writeInt(0x200)
        data.writeInt(116); data.writeBytes("moov")
        data.writeInt(108); data.writeBytes("mvhd"); data.write(ByteArray(12))
        data.writeInt(1000); data.writeInt(seconds * 1000); data.writeInt(0x10000); data.writeShort(0x100); data.write(ByteArray(10))
        for (m in intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)) data.writeInt(m)
        data.write(ByteArray(24)); data.writeInt(1)
        return out.toByteArray()
    }

    /** A small solid picture of the colour, as PNG. */
    private fun png(rgb: Int, w: Int = 16, h: Int = 10): ByteArray {
        val raw = ByteArray((w * 3 + 1) * h)
        for (y in 0 until h) for (x in 0 until w) for (c in 0..2) {
            raw[y * (w * 3 + 1) + 1 + x * 3 + c] = (rgb shr (16 - 8 * c)).toByte()
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, content: ByteArray) {
            val bytes = type.toByteArray() + content
            data.writeInt(content.size)
            data.write(bytes)
            data.writeInt(CRC32().apply { update(bytes) }.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(byteArrayOf(8, 2, 0, 0, 0)).array())
        chunk("IDAT", ByteArrayOutputStream().also { compressed -> DeflaterOutputStream(compressed).use { it.write(raw) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
