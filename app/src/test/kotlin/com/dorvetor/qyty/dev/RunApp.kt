package com.dorvetor.qyty.dev

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** README's start command: runs [AppLauncher] (the app's launcher activity under Robolectric). */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppLauncher::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        println(if (result.wasSuccessful()) "== app ran OK" else "== app FAILED")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
