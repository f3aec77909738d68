package com.zendelin.owner.ui.mine.order.invoice.history

import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.OrderInvoiceParam
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun resendElectronicInvoiceFromRow() {
        Backend.login("13800000000")
        runBlocking {
            OwnerNetwork.instance.getInvoiceOrderApply(OrderInvoiceParam(companyName = "T5公司", email = "t5@example.com",
                type = 2, invoiceType = 1, invoiceMoney = "12800.00", orderIdList = listOf("9003")))
        }
        val h = buildActivity(HistoryActivity::class.java).setup().get()
        h.findViewById<RecyclerView>(R.id.recyclerView).row(0).click(R.id.tvReInvoicing)
        idleUntil("resent") { latestToast() == "发票已重新发送" }
    }
}
