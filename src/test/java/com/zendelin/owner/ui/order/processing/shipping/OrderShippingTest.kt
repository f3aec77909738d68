/*
 * Opens the first row of the in-progress tab. It checks that the shipping list shows the order
 * number in row 0 and one shipping number per row after that. Tapping row 1 must start
 * ShippingContainerActivity with that row's transport and shipping numbers.
 */
package com.zendelin.owner.ui.order.processing.shipping

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.zendelin.owner.*
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.order.processing.ProcessingOrderFragment
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderShippingTest {
    @Before
    fun fresh() = Backend.demo("13900000041")

    @Test
    fun inProgressRowListsShippingOrders() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<CommonTabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The second tab header, clicked above, selects the in-progress tab.
        main.pageList(ProcessingOrderFragment::class.java).row(0).performClick()
        val a = main.nextStarted().launch()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 2 holds the second shipping number, while row 1 holds the first.
        assertEquals("COSU6300000002", list.row(2).text(R.id.tvShippingNo))
        assertEquals("运输单 ZD202406010002", a.text(R.id.tvTitle) + " " + list.getChildAt(0).text(R.id.tvOrderNo))
        list.getChildAt(1).performClick()
        val next = a.nextStarted()
        assertEquals("ShippingContainerActivity YS202406020001 COSU6300000001",
            "${next.screen.substringAfterLast('.')} ${next.getStringExtra("orderShippingNo")} ${next.getStringExtra("shippingNo")}")
    }
}
