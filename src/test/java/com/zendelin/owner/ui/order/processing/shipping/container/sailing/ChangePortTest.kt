/*
 * Tests ChangePortActivity for the demo's status-2 leg in split and port-change modes. It covers
 * picking containers and an address through started screens, the checks made on confirm, and the
 * changeStatus the server reports after submitting. The pick and apply extensions let each test
 * read as a series of user steps.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.logic.model.OrderShippingQuery
import com.zendelin.owner.logic.network.OwnerNetwork
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangePortTest {
    @Before
    fun fresh() = Backend.demo("13900000045")

    private fun open(isSpilt: Boolean) = Intent(getApplication(), ChangePortActivity::class.java).putExtra("isSpilt", isSpilt)
        .putExtra("shippingContainerData", Backend.legs("YS202406020001").first { it.status == 2 }).launch()

    /** Clicks [id]; hands back [result] or what the screen it starts answers after [use]. */
    private fun Activity.pick(id: Int, result: Intent? = null, use: (Activity) -> Unit = {}) {
        click(id)
        val asked = nextStarted()
        // receiveResult delivers the answer to the calling activity as the finished picker's
        // RESULT_OK.
        shadowOf(this).receiveResult(asked, Activity.RESULT_OK, result ?: shadowOf(asked.launch().also(use)).resultIntent)
    }

    /**
     * One container to return from the container picker without launching that screen.
     */
    private val sailing = Intent().putExtra("dataList", arrayListOf(ListContainerByChangeData("TGHU1000003", "C0003", true)))

    private fun Activity.apply(): String {
        click(R.id.tvConfirm)
        idleUntil("applied") { isFinishing }
        // Returns the toast text and the first shipping document's changeStatus after submitting.
        return "${latestToast()} " + runBlocking {
            OwnerNetwork.instance.getOrderShipping(OrderShippingQuery(1, "ZD202406010002", 100))
        }.data.records[0].changeStatus
    }

    @Test
    fun splitPickedOnSpiltActivity() {
        val a = open(true)
        a.pick(R.id.llSelect) {
            assertEquals("选择拆单集装箱", it.text(R.id.tvTitle))
            // Row 2 of the split picker holds TGHU1000003, which must then show in the activity's
            // own list.
            it.findViewById<RecyclerView>(R.id.recyclerView).row(2).performClick()
            it.click(R.id.tvConfirm)
        }
        assertEquals("TGHU1000003", a.findViewById<RecyclerView>(R.id.recyclerView).row(0).text(R.id.tvName))
        // A split submission leaves changeStatus at 10, while a port change, below, leaves it at
        // 20.
        assertEquals("申请已提交 10", a.apply())
    }

    @Test
    fun portChangeToAddressFromAddressActivity() {
        val a = open(false)
        a.pick(R.id.llSelect, sailing)
        a.pick(R.id.llAddress) { it.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick() }
        assertEquals("改港 广东省广州市天河区体育西路2号", a.text(R.id.tvTitle) + " " + a.text(R.id.tvAddress))
        assertEquals("申请已提交 20", a.apply())
    }

    @Test
    fun confirmChecks() {
        val a = open(false)
        a.click(R.id.tvConfirm)
        assertEquals("请选择变更集装箱", latestToast())
        a.pick(R.id.llSelect, sailing)
        a.click(R.id.tvConfirm)
        assertEquals("请选择收货地址", latestToast())
    }
}
