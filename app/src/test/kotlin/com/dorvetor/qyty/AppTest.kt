package com.dorvetor.qyty

import android.os.Looper
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Base of the app tests: the API stand-in on a temporary folder, the app pointed at it. */
abstract class AppTest {
    /** Answers [path] (e.g. "/api/app/config") with [json], with HTTP [status]. */
    fun answer(path: String, json: String, status: Int = 200) {
        val base = File(apiDir, path.trim('/'))
        base.parentFile.mkdirs()
        File(base.path + ".json").writeText(json)
        File(base.path + ".status").run { if (status != 200) writeText(status.toString()) else delete() }
    }

    /** Runs the main looper (and its clock) until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @After
    fun clearApiData() {
        apiDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        lateinit var apiDir: File
        lateinit var api: ApiServer

        /** Before the application starts, so HostManager finds the stand-in's address. */
        @JvmStatic
        @BeforeClass
        fun startApi() {
            if (::api.isInitialized) return
            apiDir = Files.createTempDirectory("stvideo-api").toFile()
            api = ApiServer(apiDir).apply { start() }
            System.setProperty("stvideo.api.host", api.url)
        }
    }
}
