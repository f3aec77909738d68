/*
 * Launches the pay-now screen for the first status-4 leg of order YS202406020002, checks its three
 * amounts, taps pay and checks that the payment screen gets the same leg, then picks WeChat pay
 * and waits for the not-installed toast.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.unloaded

import android.content.Intent
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.ShippingContainerData
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class PayImmediatelyTest {
    /**
     * JUnit runs this before each test, so each one starts from Backend.demo's state for that
     * number.
     */
    @Before
    fun fresh() = Backend.demo("13900000046")

    @Test
    fun showsTailAndOpensPay() {
        val data = Backend.legs("YS202406020002").first { it.status == 4 }
        val a = Intent(getApplication(), PayImmediatelyActivity::class.java).putExtra("shippingContainerData", data).launch()
        // The figures fit total minus deposit: 30000.00 − 9300.00 = 21700.00.
        assertEquals(listOf("¥30000.00", "¥9300.00", "¥21700.00"), listOf(R.id.tvPredictAmount, R.id.tvDepositAmount, R.id.tvAmount).map { a.text(it) })
        a.click(R.id.tvPay)
        val pay = a.nextStarted()
        assertEquals("PayActivity", pay.screen.substringAfterLast('.'))
        assertEquals(data, pay.getParcelableExtra<ShippingContainerData>("shippingContainerData"))
        pay.launch().click(R.id.tvWxPay)
        // The label names what is waited on; the test ends only once the WeChat branch has shown
        // its toast.
        idleUntil("the server's prepay") { latestToast() == "未安装微信~无法使用微信相关功能" }
    }
}
