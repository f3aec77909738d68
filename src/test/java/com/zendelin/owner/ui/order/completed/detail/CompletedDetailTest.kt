/*
 * Checks CompletedDetailActivity for the demo account's completed order. It covers the summary
 * reached from the completed tab and the screens opened from the front-leg, back-leg, shipping and
 * change rows. The qualifier gives a 1600dp-tall screen, so lists lay out more rows at once.
 */
package com.zendelin.owner.ui.order.completed.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.zendelin.owner.*
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.order.completed.CompletedOrderFragment
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CompletedDetailTest {
    @Before
    fun fresh() = Backend.demo("13900000047")

    /** Title and list ([n] rows) of the screen [row] opens. */
    private fun open(row: Int, n: Int): Pair<String, RecyclerView> {
        // Passing the first status-60 order as the record extra opens the detail without going
        // through the tab.
        val detail = Intent(getApplication(), CompletedDetailActivity::class.java).putExtra("record", Backend.orders(60)[0]).launch()
        detail.click(row)
        val a = detail.nextStarted().launch()
        // Row n - 1 is reached before returning, so callers can read all n rows.
        return a.text(R.id.tvTitle) to a.findViewById<RecyclerView>(R.id.recyclerView).also { it.row(n - 1) }
    }

    @Test
    fun tabRowShowsOrder() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<CommonTabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // The third tab header, clicked above, selects the completed tab, whose first row opens
        // the detail.
        main.pageList(CompletedOrderFragment::class.java).row(0).performClick()
        val a = main.nextStarted().launch()
        // The container count is shown with a "/箱" suffix and the amount with ¥ and two decimals.
        assertEquals(listOf("ZD202406010003", "2024/05/20 17:30", "2/箱", "¥12000.00"),
            listOf(R.id.tvOrderNo, R.id.tvCompleteTime, R.id.tvContainerNum, R.id.tvAmount).map { a.text(it) })
    }

    @Test
    fun frontAndBackLegs() {
        val (front, list) = open(R.id.llFront, 2)
        // Title, driver names and container numbers are joined into one string, so a single
        // assertion covers all three.
        assertEquals("前程运输 [吴师傅, 郑师傅] [SITU2000001, SITU2000002]", "$front ${list.rows(R.id.tvDriverName)} ${list.rows(R.id.tvContainerNo)}")
        val (back, backList) = open(R.id.llBack, 2)
        assertEquals("后程运输 [冯师傅, 陈师傅]", "$back ${backList.rows(R.id.tvDriverName)}")
    }

    @Test
    fun shippingOrders() {
        val (title, list) = open(R.id.llShipping, 2)
        assertEquals("海运运输 ZD202406010003", title + " " + list.getChildAt(0).text(R.id.tvOrderNo))
        assertEquals("SITC6200000001 已完成", list.getChildAt(1).run { text(R.id.tvShippingNo) + " " + text(R.id.tvChangeStatus) })
    }

    @Test
    fun changesWithYardPhoto() {
        val list = open(R.id.llOther, 4).second
        // The yard drop comes last, at row 3, which is the row that has the photo.
        assertEquals(listOf("拆单", "改港", "退箱", "场地落箱"), list.rows(R.id.tvChangeType))
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById<View>(R.id.llPic).visibility)
        assertEquals("粤B12345", list.getChildAt(3).text(R.id.tvShipNo))
        val reused = list.reused(3, 0) // the yard row's holder, reused for the split
        // Rebinding must hide the photo area and reset the label, or the yard row's state would
        // carry over into the split row.
        assertEquals(listOf(View.GONE, "船次号："), listOf(reused.findViewById<View>(R.id.llPic).visibility, reused.text(R.id.tvChange)))
    }
}
