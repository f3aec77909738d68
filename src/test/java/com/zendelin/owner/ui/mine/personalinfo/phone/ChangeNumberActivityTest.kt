package com.zendelin.owner.ui.mine.personalinfo.phone

import android.content.Intent
import com.zendelin.owner.*
import com.zendelin.owner.extension.sharedPreferences
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeNumberActivityTest {
    private val old = Intent().putExtra("phone", "13900000001")

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    @Test
    fun numberChangedWithTheServersCode() {
        val n = Robolectric.buildActivity(ChangeNumberActivity::class.java, old).setup().get()
        assertEquals("139****0001", n.text(R.id.tvPhone))
        n.click(R.id.tvChange)
        val c = n.nextStarted().launch()
        c.type(R.id.etPhone, "13900000009")
        c.click(R.id.tvCode)
        idleUntil("code") { latestToast() == "验证码已发送" }
        c.type(R.id.etCode, Backend.server.lastCode("13900000009"))
        c.click(R.id.tvConfirm)
        idleUntil("changed") { c.isFinishing }
        assertEquals(SubmittedSuccessfullyActivity::class.java.name, c.nextStarted().component!!.className)
        assertEquals("13900000009", Backend.info().phone)
        assertEquals("13900000009", sharedPreferences.getString("phone", ""))
    }

    @Test
    fun formChecks() {
        val c = Robolectric.buildActivity(ConfirmPhoneActivity::class.java, old).setup().get()
        c.type(R.id.etPhone, "139")
        c.click(R.id.tvCode)
        assertEquals("请输入正确的手机号", latestToast())
        c.type(R.id.etPhone, "13900000009")
        c.click(R.id.tvConfirm)
        assertEquals("请输入验证码", latestToast())
        c.type(R.id.etCode, "000000")
        c.click(R.id.tvConfirm)
        idleUntil("refused") { latestToast() == "验证码错误" }
    }
}
