// Local stand-in for the app's API server (the real one can't be had): answers each path from a
// folder of JSON bodies that the person running it provides, and keeps every POST it receives.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * GET/POST/... /P answers with `<dataDir>/P.<METHOD>.json` if it exists, else `<dataDir>/P.json`,
 * else 404 `{"code":404,"msg":"not found"}`. `<dataDir>/P.status` (a number) sets the status.
 * The query is ignored. POST requests are kept in [posted] and appended to [postedLog].
 */
class ApiServer(private val dataDir: File, private val postedLog: File = File(dataDir, "posted.jsonl")) {
    data class Posted(val method: String, val path: String, val query: String?, val body: String)

    private var server: HttpServer? = null
    private val postedList: MutableList<Posted> = Collections.synchronizedList(ArrayList())

    /** Every POST received so far, oldest first. */
    val posted: List<Posted> get() = synchronized(postedList) { postedList.toList() }

    /** "http://127.0.0.1:PORT" once started. */
    val url: String get() = "http://127.0.0.1:" + (server ?: error("ApiServer not started")).address.port

    /** Binds 127.0.0.1 on any free port. */
    fun start() {
        check(server == null) { "ApiServer already started" }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        httpServer.createContext("/") { ex -> ex.use { handle(it) } }
        httpServer.start()
        server = httpServer
    }

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (method == "POST") record(Posted(method, path, ex.requestURI.rawQuery, body))

        val rel = path.trim('/')
        val file = resolve("$rel.$method.json")?.takeIf { it.isFile } ?: resolve("$rel.json")?.takeIf { it.isFile }
        val statusFile = resolve("$rel.status")?.takeIf { it.isFile }
        val status = statusFile?.readText()?.trim()?.toIntOrNull() ?: if (file == null) 404 else 200
        val out = file?.readBytes() ?: """{"code":404,"msg":"not found"}""".toByteArray()

        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        // One connection a request: a call left unread can't leave its bytes for the next request.
        ex.responseHeaders.add("Connection", "close")
        ex.sendResponseHeaders(status, out.size.toLong())
        ex.responseBody.write(out)
    }

    /** A file under dataDir, or null if the path would leave it. */
    private fun resolve(name: String): File? {
        if (name.isEmpty() || name.startsWith(".")) return null
        val file = File(dataDir, name).canonicalFile
        return file.takeIf { it.path.startsWith(dataDir.canonicalFile.path + File.separator) }
    }

    private fun record(post: Posted) {
        postedList += post
        val line = buildJsonObject {
            put("method", post.method)
            put("path", post.path)
            put("query", post.query)
            put("body", post.body)
        }.toString()
        synchronized(this) {
            postedLog.parentFile.mkdirs()
            postedLog.appendText(line + "\n")
        }
    }
}
