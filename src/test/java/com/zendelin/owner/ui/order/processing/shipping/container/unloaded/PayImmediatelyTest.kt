package com.zendelin.owner.ui.order.processing.shipping.container.unloaded

import android.content.Intent
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class PayImmediatelyTest {
    @Before
    fun fresh() { Backend.server.reset(); Backend.login(P); Backend.server.seedDemoOrders(P) }

    @Test
    fun unloadedContainerShowsTailAndOpensPay() {
        val data = runBlocking { OwnerNetwork.instance.getShippingContainer(OrderContainerQuery(1, "YS202406020002", 100)) }
            .data.first { it.status == 4 }
        val a = Intent(getApplication(), PayImmediatelyActivity::class.java).putExtra("shippingContainerData", data).launch()
        assertEquals(listOf("¥30000.00", "¥9300.00", "¥21700.00"), listOf(R.id.tvPredictAmount, R.id.tvDepositAmount, R.id.tvAmount).map { a.text(it) })
        a.click(R.id.tvPay)
        val pay = a.nextStarted()
        assertEquals("PayActivity", pay.component!!.className.substringAfterLast('.'))
        assertEquals(data, pay.getParcelableExtra<ShippingContainerData>("shippingContainerData"))
    }

    private companion object { const val P = "13900000046" }
}
