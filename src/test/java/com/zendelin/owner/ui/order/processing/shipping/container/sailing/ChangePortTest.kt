package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.logic.model.OrderContainerQuery
import com.zendelin.owner.logic.model.OrderShippingQuery
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangePortTest {
    @Before
    fun fresh() { Backend.server.reset(); Backend.login(P); Backend.server.seedDemoOrders(P) }

    private fun open(isSpilt: Boolean): Activity = Intent(getApplication(), ChangePortActivity::class.java).putExtra("isSpilt", isSpilt)
        .putExtra("shippingContainerData", runBlocking {
            OwnerNetwork.instance.getShippingContainer(OrderContainerQuery(1, "YS202406020001", 100))
        }.data.first { it.status == 2 }).launch()

    /** Lets [id] start a screen for a result and hands back [result], or what that screen, run through [use], answers. */
    private fun Activity.pick(id: Int, result: Intent? = null, use: (Activity) -> Unit = {}) {
        click(id)
        val asked = nextStarted()
        shadowOf(this).receiveResult(asked, RESULT_OK, result ?: shadowOf(asked.launch().also(use)).resultIntent)
    }

    private val sailing = Intent().putExtra("dataList", arrayListOf(ListContainerByChangeData("TGHU1000003", "C0003", true)))

    private fun applied(a: Activity): Pair<String?, Int> {
        a.click(R.id.tvConfirm)
        idleUntil("applied") { a.isFinishing }
        return latestToast() to runBlocking {
            OwnerNetwork.instance.getOrderShipping(OrderShippingQuery(1, "ZD202406010002", 100))
        }.data.records[0].changeStatus
    }

    @Test
    fun splitWithContainersPickedOnSpiltActivity() {
        val a = open(true)
        a.pick(R.id.llSelect) {
            assertEquals("选择拆单集装箱", it.text(R.id.tvTitle))
            it.findViewById<RecyclerView>(R.id.recyclerView).row(2).performClick()
            it.click(R.id.tvConfirm)
        }
        assertEquals("TGHU1000003", a.findViewById<RecyclerView>(R.id.recyclerView).row(0).text(R.id.tvName))
        assertEquals("申请已提交" to 10, applied(a))
    }

    @Test
    fun portChangeToAddressChosenOnAddressActivity() {
        val a = open(false)
        a.pick(R.id.llSelect, sailing)
        a.pick(R.id.llAddress) { it.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick() }
        assertEquals("改港 广东省广州市天河区体育西路2号", a.text(R.id.tvTitle) + " " + a.text(R.id.tvAddress))
        assertEquals("申请已提交" to 20, applied(a))
    }

    @Test
    fun confirmNeedsContainersAndAnAddress() {
        val a = open(false)
        a.click(R.id.tvConfirm)
        assertEquals("请选择变更集装箱", latestToast())
        a.pick(R.id.llSelect, sailing)
        a.click(R.id.tvConfirm)
        assertEquals("请选择收货地址", latestToast())
    }

    private companion object { const val P = "13900000045" }
}
