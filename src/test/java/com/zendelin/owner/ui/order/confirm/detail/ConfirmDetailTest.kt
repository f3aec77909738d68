/*
 * Tests the screens behind the confirm tab. An order under review opens ReviewActivity, while the
 * seeded quoted order opens a detail screen where accepting leads to PayActivity and cancelling
 * moves the order to another status list. The tab is built lazily, so orders a test places or
 * quotes before the first openRow call appear in it.
 */
package com.zendelin.owner.ui.order.confirm.detail

import android.content.Intent
import android.view.View
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.idleUntil
import com.zendelin.owner.launch
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.nextStarted
import com.zendelin.owner.pageList
import com.zendelin.owner.popup
import com.zendelin.owner.rows
import com.zendelin.owner.text
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import com.zendelin.owner.ui.order.confirm.detail.pay.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConfirmDetailTest {
    private val server = Backend.server
    /**
     * Lazy, so MainActivity is built only on first use, and the same list is checked again for the
     * refresh after cancelling.
     */
    private val tab by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().pageList(ConfirmOrderFragment::class.java) }

    @Before
    fun fresh() {
        server.reset()
        Backend.login("13900000015")
        server.seedDemoOrders("13900000015")
    }

    private fun openRow(orderNo: String): Intent {
        idleUntil("tab") { orderNo in tab.rows(R.id.tvOrderNo) }
        // The row to click is found by the order number's position among the bound tvOrderNo
        // texts.
        tab.getChildAt(tab.rows(R.id.tvOrderNo).indexOf(orderNo)).performClick()
        return (tab.context as MainActivity).nextStarted()
    }

    @Test
    fun underReviewRowOpensItsQuoteList() {
        // A freshly placed order is under review, which routes to ReviewActivity, not to the quote
        // detail.
        val review = openRow(Backend.placeOrder())
        assertEquals(ReviewActivity::class.java.name, review.component!!.className)
        val a = review.launch()
        // The container model and count are joined with two spaces, and so are the date and time.
        assertEquals(listOf("电子产品", "40HQ  3个集装箱", "2030/01/02  08:30", "¥300.00"),
            listOf(a.text(R.id.tvCategoryName), a.text(R.id.tvContainerModel), a.text(R.id.tvTime), a.text(R.id.tvAmount)))
    }

    @Test
    fun acceptingTheQuoteLeadsToPayingTheDeposit() {
        val a = openRow("ZD202406010001").launch()
        assertEquals("¥2850.00", a.text(R.id.tvDepositAmount))
        a.click(R.id.tvConfirm)
        popup().click(R.id.tv_positive)
        idleUntil("accepted") { a.isFinishing }
        val pay = a.nextStarted()
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals("ZD202406010001", pay.getParcelableExtra<Record>("record")!!.orderNo)
        // Accepting puts the order in the status-40 list.
        assertTrue("ZD202406010001" in Backend.orders(40).map { it.orderNo })
    }

    @Test
    fun cancellingTakesTheOrderOffTheConfirmTab() {
        val a = openRow("ZD202406010001").launch()
        a.click(R.id.tvCancel)
        popup().click(R.id.tv_positive)
        idleUntil("cancelled") { a.isFinishing }
        assertTrue(ShadowToast.showedToast("订单已取消"))
        // Cancelling puts the order in the status-50 list.
        assertTrue("ZD202406010001" in Backend.orders(50).map { it.orderNo })
        val page = tab.parent.parent as View
        // This was the tab's only order, so after the tab refreshes the empty message must show.
        idleUntil("tab refreshed") { page.text(R.id.loadErrorText) == "暂无相关订单，快去发布吧！" }
    }

    @Test
    fun theQuoteIsShownPaidAndAccepted() {
        val orderNo = Backend.placeOrder()
        server.quote(orderNo, "8120.40")
        val a = openRow(orderNo).launch()
        // The deposit is 30% of the quote: 8120.40 × 0.3 = 2436.12. It is checked here and again
        // on the pay screen.
        assertEquals("¥8120.40 ¥2436.12", "${a.text(R.id.tvAmount)} ${a.text(R.id.tvDepositAmount)}")
        a.click(R.id.tvConfirm)
        popup().click(R.id.tv_positive)
        idleUntil("accepted") { a.isFinishing }
        assertEquals("¥2436.12", a.nextStarted().launch().text(R.id.tvPrice))
        // The accepted order keeps the quoted amount as predictAmount.
        assertEquals("8120.40", Backend.orders(40).single { it.orderNo == orderNo }.predictAmount)
    }
}
