/*
 * Tests the screen of orders that can be invoiced: the selected count and summed amount in its
 * footer, and the intent it sends on to the electronic invoice form.
 */
package com.zendelin.owner.ui.mine.order.invoice.order

import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.order.invoice.order.electronic.ElectronicInvoiceActivity
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceOrderTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun selectOneOrAllThenGoOn() {
        Backend.login("13800000000")
        val a = buildActivity(InvoiceOrderActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView).apply { row(0) }
        // The demo user has exactly one order ready to invoice.
        assertEquals(listOf("12800.00"), list.rows(R.id.tvPayAmount))
        a.click(R.id.tvNext)
        // Pressing next with nothing selected only shows a toast.
        assertEquals("请选择可开票订单", latestToast())
        // Each step runs and then the footer's count and amount are read. Select all, pressed
        // while everything is chosen, clears both fields to empty; pressing it again selects the
        // one order again.
        val picked = listOf({ list.row(0).performClick() }, { a.click(R.id.llAll) }, { a.click(R.id.llAll) })
            .map { it(); a.text(R.id.tvSelect) + "|" + a.text(R.id.tvAmount) }
        assertEquals(listOf("1|12800.00", "|", "1|12800.00"), picked)
        a.click(R.id.tvNext)
        val next = a.nextStarted()
        assertEquals(listOf(ElectronicInvoiceActivity::class.java.name, "12800.00", 1),
            listOf(next.component!!.className, next.getStringExtra("price"), next.getIntExtra("num", 0)))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp")
    fun selectedAmountsAddUpToTwoDecimals() {
        Backend.demo("13900000071")
        // Two more completed orders whose amounts need exact cent arithmetic: 4567.80 + 2345.15 =
        // 6912.95.
        listOf("4567.80", "2345.15").forEach { Backend.server.complete(Backend.placeOrder(), it) }
        val a = buildActivity(InvoiceOrderActivity::class.java).setup().get()
        // row(2) makes sure all three rows exist before their amounts are read.
        val list = a.findViewById<RecyclerView>(R.id.recyclerView).apply { row(2) }
        // Taps every row except the demo order's, so only the two new amounts are selected.
        list.rows(R.id.tvPayAmount).forEachIndexed { i, amount -> if (amount != "12800.00") list.getChildAt(i).performClick() }
        assertEquals("2|6912.95", a.text(R.id.tvSelect) + "|" + a.text(R.id.tvAmount))
        a.click(R.id.tvNext)
        // The price extra carries the sum as text.
        assertEquals("6912.95", a.nextStarted().getStringExtra("price"))
    }
}
