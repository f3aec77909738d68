/*
 * Tests the electronic invoice form reached from the invoice orders screen, through to its success
 * screen and the invoice history. form() logs in, selects the demo user's one completed order,
 * presses next and launches the started form. It keeps the orders screen in orders so later checks
 * can look at its list.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.order.invoice.order.InvoiceOrderActivity
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElectronicInvoiceTest {
    private lateinit var orders: Activity

    @Before
    fun fresh() = Backend.server.reset()

    /** The form as the invoice orders screen opens it for the demo's completed order. */
    private fun form(): Activity {
        Backend.login("13800000000")
        orders = buildActivity(InvoiceOrderActivity::class.java).setup().get()
        orders.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        orders.click(R.id.tvNext)
        return orders.nextStarted().launch()
    }

    @Test
    fun formRefusesMissingFields() {
        val e = form()
        // Each step fills one more field or switches a mode, then submit is pressed and the toast
        // read. The title is missing first, then the tax number; a personal invoice needs an
        // email, and a paper one needs a postal address.
        val toasts = listOf({}, { e.type(R.id.etCompanyName, "T5公司") }, { e.click(R.id.tvPersonal) }, { e.click(R.id.tvPaper) })
            .map { it(); e.click(R.id.tvSubmit); latestToast() }
        assertEquals(listOf("请填写发票抬头", "请填写纳税人识别号", "请填写电子邮件", "请填写收件地址"), toasts)
    }

    @Test
    fun confirmedApplicationShowsInHistoryAndResends() {
        val e = form()
        e.type(R.id.etCompanyName, "T5公司")
        e.type(R.id.etTaxNum, "91330000MA")
        e.type(R.id.etEmail, "t5@example.com")
        e.click(R.id.tvSubmit)
        // The confirm popup repeats the invoice type and the email it will be sent to.
        assertEquals("电子发票 t5@example.com", popup().text(R.id.tvInvoiceType) + " " + popup().text(R.id.tvAddress))
        popup().click(R.id.tv_confirm)
        // The form finishes once the application is accepted, and it then starts the success
        // screen.
        idleUntil("submitted") { e.isFinishing }
        val success = e.nextStarted().launch()
        success.click(R.id.tvBackList)
        assertEquals(InvoiceOrderActivity::class.java.name, success.nextStarted().component!!.className)
        // An order that has been invoiced drops out of the orders list.
        idleUntil("invoiced order gone") { orders.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 0 }
        orders.click(R.id.tvHistory)
        val row = orders.nextStarted().launch().findViewById<RecyclerView>(R.id.recyclerView).row(0)
        assertEquals("电子发票 12800.00", row.text(R.id.tvType) + " " + row.text(R.id.tvMoney))
        row.click(R.id.tvReInvoicing)
        // Resending goes through the server, so the test waits for the toast.
        idleUntil("resent") { latestToast() == "发票已重新发送" }
    }
}
