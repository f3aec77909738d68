package com.zendelin.owner.ui.order.processing.shipping.container.future

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.logic.model.OrderDriverRecord
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class FutureContainerTest {
    @Before
    fun fresh() { Backend.server.reset(); Backend.login(P); Backend.server.seedDemoOrders(P) }

    private fun backLeg() = runBlocking {
        OwnerNetwork.instance.getShippingContainer(OrderContainerQuery(1, "YS202406020002", 100))
    }.data.first { it.status == 5 }

    @Test
    fun backLegListsDriversConfirmsReceiptAndOpensDriver() {
        val a = Intent(getApplication(), FutureContainerActivity::class.java).putExtra("shippingContainerData", backLeg()).launch()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        val driver = list.row(1)
        val header = list.getChildAt(0)
        assertEquals("后程路段 周师傅 已送达 0/1", "${a.text(R.id.tvTitle)} ${driver.text(R.id.tvDriverName)} " +
                "${driver.text(R.id.tvStatus)} ${header.text(R.id.tvCompleteNum)}/${header.text(R.id.tvContainerNum)}")
        a.click(R.id.tvConfirm)
        assertEquals("确定确认收货吗？", popup().text(R.id.tv_title))
        popup().click(R.id.tv_positive)
        idleUntil("receipt confirmed") { latestToast() == "已确认收货" && list.getChildAt(1).text(R.id.tvStatus) == "已完成" }
        assertEquals(1, backLeg().completeNum)
        list.getChildAt(1).performClick()
        val toGo = a.nextStarted()
        assertEquals("周师傅", toGo.getParcelableExtra<OrderDriverRecord>("orderDriverRecord")!!.driverName)
        assertEquals(true, toGo.getBooleanExtra("isBack", false))
    }

    private companion object { const val P = "13900000043" }
}
