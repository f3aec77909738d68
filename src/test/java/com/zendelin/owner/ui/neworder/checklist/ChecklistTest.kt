/*
 * Drives one order from checklist to listing. ChecklistActivity submits a PlaceOrderParam, and the
 * order is read back from the server. The screen that follows then leads to MainActivity's confirm
 * tab, where the new order is listed first, under review.
 */
package com.zendelin.owner.ui.neworder.checklist

import android.content.Intent
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.idleUntil
import com.zendelin.owner.launch
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.nextStarted
import com.zendelin.owner.pageList
import com.zendelin.owner.rows
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChecklistTest {
    private val server = Backend.server

    @Before
    fun fresh() = server.reset()

    @Test
    fun submittedOrderIsUnderReviewInTheConfirmTab() {
        Backend.login("13900000014")
        // Seeding adds the existing order ZD202406010001, which later shares the confirm tab with
        // the new order.
        server.seedDemoOrders("13900000014")
        // The placed order must echo the tenth argument (600.00) as predictAmount and the last
        // argument as its remarks.
        val param = PlaceOrderParam("3", null, "20GP", "2", "8001", "2030-01-02", "08:30", "13900000014",
            "100.00", "600.00", "200.00", "300.00", "8002", "轻放")
        val a = Intent(RuntimeEnvironment.getApplication(), ChecklistActivity::class.java).putExtra("categoryName", "机械设备")
            .putExtra("param", param).putExtra("time", "2030/01/02 08:30")
            .putExtra("deliveryAddress", "杭州").putExtra("receiptAddress", "广州").launch()
        a.click(R.id.tvSubmit)
        // Submitting is asynchronous, and the activity finishing is the sign that the call
        // completed.
        idleUntil("submitted") { a.isFinishing }

        val placed = Backend.orders(20).first()
        // Status 10 is the status the tab shows as 待审核, which is checked again at the end.
        assertEquals(listOf(10, "机械设备", "600.00", "轻放"), listOf(placed.status, placed.categoryName, placed.predictAmount, placed.remarks))
        val reviewing = a.nextStarted().launch()
        reviewing.click(R.id.tvOrder)
        val home = reviewing.nextStarted()
        // The intent that leads back home must carry the action "order".
        assertEquals("order", home.action)
        val rows = (home.launch() as MainActivity).pageList(ConfirmOrderFragment::class.java)
        idleUntil("listed") { rows.childCount == 2 }
        // The new order is listed before the seeded one.
        assertEquals(listOf(placed.orderNo, "ZD202406010001"), rows.rows(R.id.tvOrderNo))
        assertEquals("待审核", rows.rows(R.id.tvStatus)[0])
    }
}
