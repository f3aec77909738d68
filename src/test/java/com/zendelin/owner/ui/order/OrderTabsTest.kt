/*
 * Tests MainActivity's confirm and completed order tabs. Together the tests cover the empty state,
 * rows and status labels, paging by pulling up, retrying after a failed or error-coded page,
 * loading again after a refresh past the last page, and a recycled row's countdown. Most tests set
 * up Backend data before building MainActivity, because the tab requests its first page as soon as
 * the activity is set up.
 */
package com.zendelin.owner.ui.order

import android.view.View
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.demo
import com.zendelin.owner.countdownReused
import com.zendelin.owner.idleUntil
import com.zendelin.owner.latestToast
import com.zendelin.owner.pageList
import com.zendelin.owner.pull
import com.zendelin.owner.rows
import com.zendelin.owner.text
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.order.completed.CompletedOrderFragment
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import com.flyco.tablayout.CommonTabLayout
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderTabsTest {
    private val server = Backend.server

    @Before
    fun fresh() = server.reset()

    @Test
    fun confirmTabListsOrdersUnderReviewAndQuoted() {
        Backend.login("13900000011")
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .pageList(ConfirmOrderFragment::class.java).parent.parent as View
        idleUntil("empty tab") { page.text(R.id.loadErrorText).isNotEmpty() }
        assertEquals("暂无相关订单，快去发布吧！", page.text(R.id.loadErrorText))

        server.seedDemoOrders("13900000011")
        val placed = Backend.placeOrder()
        // A second MainActivity is built because the first one loaded its empty page before the
        // orders were seeded.
        val rows = Robolectric.buildActivity(MainActivity::class.java).setup().get().pageList(ConfirmOrderFragment::class.java)
        idleUntil("rows") { rows.childCount == 2 }
        // The newly placed order, under review, comes first, and the seeded order awaiting
        // confirmation comes second.
        assertEquals(listOf(placed, "ZD202406010001"), rows.rows(R.id.tvOrderNo))
        assertEquals(listOf("待审核", "待确认"), rows.rows(R.id.tvStatus))
    }

    @Test
    fun pullUpLoadsTheNextPage() {
        Backend.demo("13900000013")
        // The demo data already gives this tab one order, so 11 more make 12: the first page holds
        // 10, and pulling up must bring the list to 12.
        repeat(11) { Backend.placeOrder() }
        val list = Robolectric.buildActivity(MainActivity::class.java).setup().get().pageList(ConfirmOrderFragment::class.java)
        idleUntil("first page") { list.adapter!!.itemCount == 10 }
        list.pull(down = false, rows = 12)
    }

    @Test
    fun aFailedPageIsLoadedAgain() {
        Backend.demo("13900000015")
        // 11 completed orders plus the demo's own completed order make 12 rows in the completed
        // tab.
        repeat(11) { server.complete(Backend.placeOrder(), "100") }
        server.failNext("/shipper/order/listByPage", 500) // the first tab's first page: a failed call
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("the failure shown") { latestToast() != null }
        // After the failure, the confirm tab's loading view must be hidden, not left visible.
        assertEquals(View.GONE, (main.pageList(ConfirmOrderFragment::class.java).parent.parent as View).findViewById<View>(R.id.loading).visibility)
        (main.findViewById<CommonTabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val list = main.pageList(CompletedOrderFragment::class.java)
        idleUntil("first page") { list.adapter!!.itemCount == 10 }
        // Each failing pull must leave the list at 10 rows, so the next pull requests the same
        // page again.
        listOf(200, 500).forEach { server.failNext("/shipper/order/listByPage", it); list.pull(down = false, rows = 10) } // an error code, then a failed call
        // Only this third pull succeeds, taking the list to 12.
        list.pull(down = false, rows = 12)
    }

    @Test
    fun aRefreshAfterTheLastPageLoadsOnAgain() {
        Backend.demo("13900000016")
        val list = Robolectric.buildActivity(MainActivity::class.java).setup().get().pageList(ConfirmOrderFragment::class.java)
        // One order fits on a single page, so the list starts with no further pages to load.
        idleUntil("the one order, the last page") { list.adapter!!.itemCount == 1 }
        repeat(11) { Backend.placeOrder() }
        // The refresh reloads page one, which now holds 10 of the 12 orders, and the pull-up must
        // then load more even though the earlier load had reached the end.
        list.pull(down = true, rows = 10)
        list.pull(down = false, rows = 12)
    }

    @Test
    fun aReusedRowCountsDownItsOwnOrder() {
        Backend.demo("13900000017")
        // Quoting the placed order gives the tab a second row, so there are two rows to swap
        // between.
        server.quote(Backend.placeOrder(), "1000")
        val list = Robolectric.buildActivity(MainActivity::class.java).setup().get().pageList(ConfirmOrderFragment::class.java)
        idleUntil("2 rows") { list.adapter!!.itemCount == 2 }
        val (shown, later) = list.countdownReused(0, 1)
        // The two texts must match, or the recycled row would show a countdown for the other
        // order.
        assertEquals(shown, later)
    }
}
