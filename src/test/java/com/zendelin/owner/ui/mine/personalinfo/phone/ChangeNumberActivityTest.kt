/*
 * Tests changing the account phone. The change screen opens the confirm screen, which asks the
 * server for a code, and the code the server last issued for the new number is typed in.
 */
package com.zendelin.owner.ui.mine.personalinfo.phone

import android.content.Intent
import com.zendelin.owner.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeNumberActivityTest {
    @Test
    fun numberChangedWithTheServersCode() {
        Backend.server.reset()
        Backend.login("13900000001")
        val n = start<ChangeNumberActivity>(Intent().putExtra("phone", "13900000001"))
        n.click(R.id.tvChange)
        val c = n.nextStarted().launch()
        c.type(R.id.etPhone, "13900000009")
        c.click(R.id.tvCode)
        idleUntil { latestToast() == "验证码已发送" }
        // lastCode reads the code the fake server issued for that number.
        c.type(R.id.etCode, Backend.server.lastCode("13900000009"))
        c.click(R.id.tvConfirm)
        idleUntil { c.isFinishing }
        assertEquals(SubmittedSuccessfullyActivity::class.java.name, c.nextStarted().screen)
        // After confirming, the server holds the new number.
        assertEquals("13900000009", Backend.info().phone)
    }

    @Test
    fun noStoredPhoneOpensWithoutNumber() {
        // An empty phone extra leaves the phone field empty.
        assertEquals("", start<ChangeNumberActivity>(Intent().putExtra("phone", "")).text(R.id.tvPhone))
    }

    @Test
    fun formChecks() {
        val c = start<ConfirmPhoneActivity>()
        c.type(R.id.etPhone, "139")
        // The code button checks the phone format before asking for a code.
        assertEquals("请输入正确的手机号", c.toastOf(R.id.tvCode))
        c.type(R.id.etPhone, "13900000009")
        assertEquals("请输入验证码", c.toastOf(R.id.tvConfirm))
    }
}
