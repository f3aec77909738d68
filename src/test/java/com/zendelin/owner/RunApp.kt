@file:JvmName("RunApp")

package com.zendelin.owner

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendelin.owner.stub.StubServer
import com.zendelin.owner.ui.login.LoginActivity
import org.junit.Test
import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command: the stub server on 127.0.0.1, then the app under Robolectric (OwnerApplication, then the
 * launcher activity), kept running for -Dapp.seconds; prints the visible texts of the current screen and writes
 * a PNG of it (-Dapp.png). Robolectric builds its sandbox only through its JUnit runner, hence JUnitCore.
 */
fun main() {
    // TextListener prints the run's failures to stdout.
    val core = JUnitCore()
    core.addListener(TextListener(System.out))
    val result = core.run(AppHost::class.java)
    // The process exit status reflects the run: 0 only if AppHost passed.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Not a test (surefire's includes don't match it): the "process" that hosts the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun run() {
        // The port defaults to 8765.
        val server = StubServer.start(System.getProperty("app.port", "8765").toInt())
        // These must be set before the activity is built, so the app's API hosts point at the stub
        // server.
        System.setProperty("owner.api.url", server.baseUrl())
        System.setProperty("owner.wx.url", server.wxUrl())
        println("stub server: ${server.baseUrl()}")
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // app.seconds defaults to 3.
        val end = System.nanoTime() + Duration.ofSeconds(System.getProperty("app.seconds", "3").toLong()).toNanos()
        while (System.nanoTime() < end) {
            // Advances the looper clock by one frame. The sleep lets IO threads post their answers
            // in real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(16)
        }
        val activity: Activity = controller.get()
        val root = activity.window.decorView
        println("screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  text: $it") }
        // When the property is absent or empty, no screenshot is taken.
        System.getProperty("app.png")?.takeIf { it.isNotEmpty() }?.let { path ->
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // White first, so areas the draw leaves transparent come out white in the PNG.
            bitmap.eraseColor(Color.WHITE)
            root.draw(Canvas(bitmap))
            File(path).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: $path")
        }
        // The activity is torn down before the server stops, so no late call hits a closed server.
        controller.pause().stop().destroy()
        server.stop()
    }

    /**
     * Depth-first, in child order. Hidden subtrees and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
