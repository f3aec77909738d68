package com.zendelin.owner

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stub server, started once per JVM; the app's API hosts point at it (the build issue's setting). */
object Backend {
    val server: StubServer by lazy {
        StubServer.start(0).also {
            System.setProperty("owner.api.url", it.baseUrl())
            System.setProperty("owner.wx.url", it.wxUrl())
        }
    }

    /** A session as the phone login leaves it: a code sent and used, the token and phone stored. */
    fun login(phone: String): String = runBlocking {
        OwnerNetwork.instance.getVerificationCode(phone)
        val token = OwnerNetwork.instance.getLoginData(UserShipperVo(phone = phone, verificationCode = server.lastCode(phone))).token!!
        sharedPreferences.edit().putString("token", token).putString("phone", phone).commit()
        token
    }
}

/** Runs the main looper until [done] holds: the app's calls answer on IO threads. */
fun idleUntil(what: String = "the app", seconds: Long = 10, done: () -> Boolean) {
    val end = System.nanoTime() + seconds * 1_000_000_000
    while (true) {
        shadowOf(getMainLooper()).idle()
        if (done()) return
        if (System.nanoTime() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The next activity the app started from this one, or null. */
fun Activity.nextStarted() = shadowOf(this).nextStartedActivity
