/*
 * Tests the cancelled-order detail screen, which is built from an order record passed in its
 * intent, and its repost button. Reposting starts two activities, a form first and then
 * MainActivity. The form is launched afterwards to check that it is prefilled from the record.
 */
package com.zendelin.owner.ui.mine.order.cancelled

import android.content.Intent
import com.zendelin.owner.*
import com.zendelin.owner.ui.MainActivity
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancelledOrderDetailTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun showsCancelledOrderAndRepostsItPrefilled() {
        Backend.login("13800000000")
        // single() fails unless the orders call returns exactly one record.
        val intent = Intent().putExtra("record", Backend.orders(50).single())
        val a = buildActivity(CancelledOrderDetailActivity::class.java, intent).setup().get()
        assertEquals(listOf("纺织服装", "40GP  1个集装箱", "2024/06/20  14:00", "取消的订单", "¥6000.00"),
            listOf(R.id.tvCategory, R.id.tvContainerModel, R.id.tvTime, R.id.tvRemarks, R.id.tvAmount).map { a.text(it) })
        a.click(R.id.tvRelease)
        val form = a.nextStarted()
        assertEquals(MainActivity::class.java.name, a.nextStarted().component!!.className)
        val f = form.launch()
        // The form shows the pickup time as month and day plus the time, and the delivery address
        // as one joined string.
        assertEquals(listOf("06月20日 14:00", "浙江省杭州市西湖区文三路1号"), listOf(R.id.tvDate, R.id.tvDeliveryAddress).map { f.text(it) })
    }
}
