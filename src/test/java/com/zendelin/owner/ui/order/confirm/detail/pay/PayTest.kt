/*
 * Tests PayActivity for a ¥2850.00 deposit: the payment countdown, the WeChat button with WeChat
 * absent, and both Alipay outcomes. The Alipay outcome is read from the static
 * PayTask.resultStatus, so a test that changes it must set it back.
 */
package com.zendelin.owner.ui.order.confirm.detail.pay

import android.content.Intent
import android.os.Looper.getMainLooper
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.demo
import com.zendelin.owner.screen
import com.zendelin.owner.idleUntil
import com.zendelin.owner.latestToast
import com.zendelin.owner.launch
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.nextStarted
import com.zendelin.owner.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val server = Backend.server

    @Before
    fun fresh() = server.reset()

    @Test
    fun depositCountsDownAndWeChatPayNeedsWeChat() {
        Backend.login("13900000016")
        server.seedDemoOrders("13900000016")
        val a = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("shippingContainerData", null as ShippingContainerData?).putExtra("record", Backend.orders(20).single()).launch()
        assertEquals("¥2850.00", a.text(R.id.tvPrice))
        // The countdown starts at 30 minutes, and the pattern also accepts 29:5x in case a second
        // passes before the read.
        assertTrue(a.text(R.id.tvTime).matches(Regex("支付剩余时间 (30分0|29分5\\d)秒")))
        // After 61 seconds, 30:00 − 1:01 = 28:59, so the minute must read 28 and the seconds fall
        // in the fifties.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(a.text(R.id.tvTime).matches(Regex("支付剩余时间 28分5\\d秒")))

        a.click(R.id.tvWxPay)
        idleUntil("WeChat pay") { latestToast() == "未安装微信~无法使用微信相关功能" }
        // No screen is started, and the order stays at status 20.
        assertNull(a.nextStarted())
        assertEquals(20, Backend.orders(20).single().status)
    }

    private fun alipayDeposit(): String {
        Backend.demo("13900000017")
        val a = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("shippingContainerData", null as ShippingContainerData?).putExtra("record", Backend.orders(20).single()).launch()
        a.click(R.id.tvAlipay)
        var next: Intent? = null
        // Polls until an intent is started, keeping the first non-null one in next so that later
        // polls cannot lose it.
        idleUntil("Alipay's answer") { (next ?: a.nextStarted()).also { next = it } != null }
        // Gives the started screen's simple class name followed by the deposit extra passed to it.
        return "${next!!.screen.substringAfterLast('.')} ${next!!.getStringExtra("deposit")}"
    }

    @Test
    fun alipayWithoutAPaymentEndsOnPayFailed() = assertEquals("PayFailedActivity ¥2850.00", alipayDeposit())

    @Test
    fun alipayPaidEndsOnDepositSuccess() {
        // 9000 makes the pay call succeed, and the finally block restores 6001, the value the
        // failure test relies on.
        com.alipay.sdk.app.PayTask.resultStatus = "9000"
        try {
            assertEquals("PayDepositSuccessActivity ¥2850.00", alipayDeposit())
        } finally {
            com.alipay.sdk.app.PayTask.resultStatus = "6001"
        }
    }
}
