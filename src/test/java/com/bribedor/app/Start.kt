package com.bribedor.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the server stub on this machine (AppTest starts it), then the app as Android
 * launches it: BribeDorApp, the manifest's providers, the launcher activity and whatever it starts.
 * Prints the texts of the screen that opens and, where native graphics loads, writes it to
 * target/start-screen.png.
 */
open class StartScreen : AppTest() {
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        val until = System.currentTimeMillis() + 2000
        waitUntil { System.currentTimeMillis() > until }
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        if (this is StartScreenPng) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/start-screen.png")
        }
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenPng : StartScreen()

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    if (System.getProperty("bribedor.site_url") == null) System.setProperty("bribedor.site_url", "http://127.0.0.1:8089")
    // Arm machines have no native graphics library for Robolectric: the texts are printed alone.
    val native = System.getProperty("os.arch") in listOf("amd64", "x86_64")
    val result = JUnitCore.runClasses(if (native) StartScreenPng::class.java else StartScreen::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
