/*
 * Tests the my-orders screen. It is a pager holding an all-orders list and status lists for
 * processing, completed and cancelled orders, each loaded page by page from the fake server. Tests
 * seed orders through Backend, build the activity and switch pager pages. They drive lists with
 * pull, which refreshes or loads more and gives the row count expected afterwards. Tapping a row
 * must open the detail screen that matches the order's status.
 */
package com.zendelin.owner.ui.mine.order

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.QuoteOrderParam
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.runBlocking
import com.zendelin.owner.ui.mine.order.all.AllOrderFragment
import com.zendelin.owner.ui.mine.order.cancelled.*
import com.zendelin.owner.ui.mine.order.completed.MyCompletedOrderFragment
import com.zendelin.owner.ui.mine.order.invoice.order.InvoiceOrderActivity
import com.zendelin.owner.ui.mine.order.processing.MyProcessingOrderFragment
import com.zendelin.owner.ui.order.completed.detail.CompletedDetailActivity
import com.zendelin.owner.ui.order.confirm.detail.ConfirmDetailActivity
import com.zendelin.owner.ui.order.processing.shipping.OrderShippingActivity
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MyOrderTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    @Config(qualifiers = "h1000dp")
    fun listsShowServerOrdersByStatusAndOpenThem() {
        Backend.login("13900000008")
        Backend.server.seedDemoOrders("13900000008")
        val a = buildActivity(MyOrderActivity::class.java).setup().get()
        // Asking for row 3 first makes sure four rows exist before the statuses are read.
        val all = a.pageList(AllOrderFragment::class.java).apply { row(3) }
        assertEquals(listOf("已取消", "已完成", "进行中", "待确认"), all.rows(R.id.tvStatus))
        // Each tap is checked against the next started intent right away, so the opened screens
        // line up with the status order above.
        val opened = (0..3).map { all.row(it).performClick(); a.nextStarted().component!!.className }
        val screens = listOf(CancelledOrderDetailActivity::class.java, CompletedDetailActivity::class.java,
            OrderShippingActivity::class.java, ConfirmDetailActivity::class.java).map { it.name }
        assertEquals(screens, opened)
        listOf(MyProcessingOrderFragment::class.java, MyCompletedOrderFragment::class.java, CancelledOrderFragment::class.java)
            .forEachIndexed { i, page ->
                a.findViewById<ViewPager>(R.id.viewPager).currentItem = i + 1
                val list = a.pageList(page)
                // Each status page holds one seeded order, whose number ends in 2 + i.
                assertEquals(listOf("ZD20240601000" + (2 + i)), list.apply { row(0) }.rows(R.id.tvOrderNo))
                list.row(0).performClick()
                assertEquals(screens[2 - i], a.nextStarted().component!!.className)
            }
        a.click(R.id.tvInvoice)
        assertEquals(InvoiceOrderActivity::class.java.name, a.nextStarted().component!!.className)
    }

    @Test
    fun aFailedPageIsLoadedAgain() {
        Backend.demo("13900000062")
        // With eleven more completed orders, the list needs a second page after the first ten.
        repeat(11) { Backend.server.complete(Backend.placeOrder(), "100") }
        val a = buildActivity(MyOrderActivity::class.java).setup().get()
        // Pager page 2 is the completed list.
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        val list = a.pageList(MyCompletedOrderFragment::class.java)
        idleUntil("first page") { list.adapter!!.itemCount == 10 }
        // Each failure applies only to the next list request. A load more (down = false) that
        // fails leaves the list at 10 rows.
        listOf(200, 500).forEach { Backend.server.failNext("/shipper/order/listByPage", it); list.pull(down = false, rows = 10) } // an error code, then a failed call
        // After two failures, the same page is fetched again and the count moves past ten.
        list.pull(down = false, rows = 12)
    }

    @Test
    fun aRefreshStartsTheListAgain() {
        Backend.login("13800000000") // the seed's demo user, alone with the demo orders
        val a = buildActivity(MyOrderActivity::class.java).setup().get()
        val pager = a.findViewById<ViewPager>(R.id.viewPager).apply { currentItem = 2 }
        val completed = a.pageList(MyCompletedOrderFragment::class.java).apply { row(0) } // one order: the last page
        // Orders added after the list reached its end appear only after a refresh.
        repeat(11) { Backend.server.complete(Backend.placeOrder(), "100") }
        // A refresh loads the first page again, giving ten rows, and the next load more continues
        // from there up to twelve.
        completed.pull(down = true, rows = 10)
        completed.pull(down = false, rows = 12)
        pager.currentItem = 1
        val processing = a.pageList(MyProcessingOrderFragment::class.java).apply { row(0) }
        Backend.server.complete("ZD202406010002", "100") // its one order is done
        // With no processing orders left, the refresh empties the list and shows the empty-state
        // text.
        processing.pull(down = true, rows = 0)
        // The empty-state text sits two levels above the list in the view tree.
        assertEquals("暂无相关订单，快去发布吧！", (processing.parent.parent as View).text(R.id.loadErrorText))
        val no = Backend.placeOrder().also { Backend.server.quote(it, "1000") }
        runBlocking { OwnerNetwork.instance.getConfirmQuote(QuoteOrderParam(no, "1000")) } // a new order in progress
        processing.pull(down = true, rows = 1)
        // A refresh that brings back rows must hide the empty-state text again.
        assertEquals(View.GONE, (processing.parent.parent as View).findViewById<View>(R.id.loadErrorText).visibility)
    }

    @Test
    fun aReusedRowCountsDownItsOwnOrder() {
        Backend.demo("13900000064")
        // A quoted order adds a row that counts down.
        Backend.server.quote(Backend.placeOrder(), "1000")
        val all = buildActivity(MyOrderActivity::class.java).setup().get().pageList(AllOrderFragment::class.java)
        idleUntil("5 rows") { all.adapter!!.itemCount == 5 }
        // shown and later are two countdown readings that countdownReused takes around rows 0 and
        // 4. If they are equal, the reused row still counts down its own order.
        val (shown, later) = all.countdownReused(0, 4)
        assertEquals(shown, later)
    }
}
