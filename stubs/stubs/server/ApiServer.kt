// Local stand-in for the app's API server (the real one can't be had): answers each path from a
// folder of JSON bodies that the person running it provides, and keeps every POST/PUT it receives.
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
 * The query is ignored. POST and PUT requests are kept in [posted] and appended to `<dataDir>/posted.jsonl`.
 */
class ApiServer(private val dataDir: File) {
    data class Posted(val method: String, val path: String, val query: String?, val body: String)

    private var server: HttpServer? = null
    private val postedList: MutableList<Posted> = Collections.synchronizedList(ArrayList())

    /** Every POST/PUT received so far, oldest first. */
    val posted: List<Posted> get() = synchronized(postedList) { postedList.toList() }

    /** "http://127.0.0.1:PORT" once started. */
    val url: String get() = "http://127.0.0.1:" + (server ?: error("ApiServer not started")).address.port

    /** Binds 127.0.0.1 on [port] (0 = any free port) and returns the port. */
    fun start(port: Int = 0): Int {
        check(server == null) { "ApiServer already started" }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> ex.use { handle(it) } }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (method == "POST" || method == "PUT") record(Posted(method, path, ex.requestURI.rawQuery, body))

        val rel = path.trim('/')
        val file = resolve("$rel.$method.json")?.takeIf { it.isFile } ?: resolve("$rel.json")?.takeIf { it.isFile }
        val statusFile = resolve("$rel.status")?.takeIf { it.isFile }
        val status = statusFile?.readText()?.trim()?.toIntOrNull() ?: if (file == null) 404 else 200
        val out = file?.readBytes() ?: """{"code":404,"msg":"not found"}""".toByteArray()

        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        // One connection a request: a call that a test leaves behind can't leave bytes for the next.
        ex.responseHeaders.add("Connection", "close")
        if (method == "HEAD" || status == 204 || status == 304) {
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, out.size.toLong())
            ex.responseBody.write(out)
        }
    }

    /** A file under dataDir, or null if the path would leave it. */
    private fun resolve(name: String): File? {
        if (name.isEmpty() || name.startsWith(".")) return null
        val f = File(dataDir, name).canonicalFile
        return f.takeIf { it.path.startsWith(dataDir.canonicalFile.path + File.separator) }
    }

    private fun record(p: Posted) {
        postedList += p
        val line = buildJsonObject {
            put("method", p.method)
            put("path", p.path)
            put("query", p.query)
            put("body", p.body)
        }.toString()
        synchronized(this) {
            dataDir.mkdirs()
            File(dataDir, "posted.jsonl").appendText(line + "\n")
        }
    }
}

/** Run by hand: `ApiServerKt <dataDir> [port]`; serves until the process is stopped. */
fun main(args: Array<String>) {
    val dir = File(args.getOrNull(0) ?: error("usage: ApiServer <dataDir> [port]"))
    val server = ApiServer(dir)
    server.start(args.getOrNull(1)?.toInt() ?: 8080)
    println("ApiServer serving ${dir.absolutePath} at ${server.url}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
