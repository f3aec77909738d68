/*
 * Tests FutureContainerActivity's driver list for two legs. A back leg (status 5) with one
 * delivered container has its receipt confirmed. A front leg (status 1) must list only its own
 * drivers. backLeg re-reads the leg from the server, so counts checked after a change are current.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.OrderDriverRecord
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class FutureContainerTest {
    @Before
    fun fresh() = Backend.demo("13900000043")

    private fun backLeg() = Backend.legs("YS202406020002").first { it.status == 5 }

    @Test
    fun backLegReceiptAndDriver() {
        val a = Intent(getApplication(), FutureContainerActivity::class.java).putExtra("shippingContainerData", backLeg()).launch()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is a header with the completed and total container counts, and drivers start at
        // row 1.
        val (header, driver) = list.getChildAt(0) to list.row(1)
        assertEquals("后程路段 周师傅 已送达 0/1", "${a.text(R.id.tvTitle)} ${driver.text(R.id.tvDriverName)} " +
                "${driver.text(R.id.tvStatus)} ${header.text(R.id.tvCompleteNum)}/${header.text(R.id.tvContainerNum)}")
        a.click(R.id.tvConfirm)
        assertEquals("确定确认收货吗？", popup().text(R.id.tv_title))
        popup().click(R.id.tv_positive)
        // Both the toast and the driver row's status must change, which shows that the list
        // reloads after receipt.
        idleUntil("receipt") { latestToast() == "已确认收货" && list.getChildAt(1).text(R.id.tvStatus) == "已完成" }
        // completeNum moves from 0 to 1 on the server, and the header then reads 1/1.
        assertEquals(1, backLeg().completeNum)
        assertEquals("1/1", "${header.text(R.id.tvCompleteNum)}/${header.text(R.id.tvContainerNum)}")
        list.getChildAt(1).performClick()
        val toGo = a.nextStarted()
        // A driver on the back leg opens ToGoActivity with isBack set to true.
        assertEquals("ToGoActivity 周师傅 true", "${toGo.screen.substringAfterLast('.')} " +
                "${toGo.getParcelableExtra<OrderDriverRecord>("orderDriverRecord")!!.driverName} ${toGo.getBooleanExtra("isBack", false)}")
    }

    @Test
    fun frontLegListsOnlyItsOwnContainersDrivers() {
        val leg = Backend.legs("YS202406020001").first { it.status == 1 }
        val a = Intent(getApplication(), FutureContainerActivity::class.java).putExtra("shippingContainerData", leg).launch()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // More than one item means at least one driver row has loaded below the header.
        idleUntil("drivers") { list.adapter!!.itemCount > 1 }
        assertEquals("前程路段 王师傅 赵师傅", "${a.text(R.id.tvTitle)} " +
                (1 until list.adapter!!.itemCount).joinToString(" ") { list.row(it).text(R.id.tvDriverName) })
    }
}
