/*
 * Exercises phone login. In the valid flow, the test requests a code, reads it back from the stub
 * server, logs in and lands on home with the token and phone stored. The form refuses a malformed
 * phone and a missing code at once, and a wrong code only after the server answers.
 */
package com.zendelin.owner.ui.login

import android.widget.EditText
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.idleUntil
import com.zendelin.owner.latestToast
import com.zendelin.owner.nextStarted
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.login.phone.PhoneLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val server = Backend.server

    @Before
    fun fresh() = server.reset()

    @Test
    fun codeRequestedThenLoginOpensHome() {
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etPhone).setText("13900000001")
        activity.click(R.id.tvVerificationCode)
        // The code request answers on a background thread, so the test waits for the sent toast
        // before reading the code.
        idleUntil("code sent") { latestToast() == "验证码已发送" }
        activity.findViewById<EditText>(R.id.etVerificationCode).setText(server.lastCode("13900000001"))
        activity.click(R.id.tvLogin)
        idleUntil("home") { activity.isFinishing }
        val home = activity.nextStarted()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("init", home.action)
        assertEquals(server.tokenOf("13900000001"), sharedPreferences.getString("token", ""))
        assertEquals("13900000001", sharedPreferences.getString("phone", ""))
    }

    @Test
    fun formRefusesBadPhoneEmptyCodeAndWrongCode() {
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etPhone).setText("12345")
        activity.click(R.id.tvVerificationCode)
        // This toast is checked right away, without idling, so the malformed phone is refused on
        // the main thread.
        assertEquals("请输入手机号", latestToast())
        activity.findViewById<EditText>(R.id.etPhone).setText("13900000001")
        activity.click(R.id.tvLogin)
        assertEquals("请输入验证码", latestToast())
        // A code the server never issued passes the form check, but the server refuses it, so the
        // test must wait for that toast.
        activity.findViewById<EditText>(R.id.etVerificationCode).setText("000000")
        activity.click(R.id.tvLogin)
        idleUntil("refusal") { latestToast() == "验证码错误" }
        // No token exists for the phone, which shows the refused login created no session.
        assertEquals(null, server.tokenOf("13900000001"))
    }
}
