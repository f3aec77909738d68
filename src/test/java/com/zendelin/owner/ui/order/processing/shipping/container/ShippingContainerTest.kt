/*
 * Checks which screen each status row of ShippingContainerActivity opens, along with the leg
 * status and split flag it passes.
 */
package com.zendelin.owner.ui.order.processing.shipping.container

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.ShippingContainerData
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class ShippingContainerTest {
    @Before
    fun fresh() = Backend.demo("13900000042")

    /**
     * no picks the demo documents ending in that digit, row is the list position, label is the
     * status text expected there, and choice is the dialog button to press, where 0 means no
     * dialog.
     */
    private fun open(no: Int, row: Int, label: String, choice: Int = 0): String {
        val a = Intent(getApplication(), ShippingContainerActivity::class.java)
            .putExtra("orderShippingNo", "YS20240602000$no").putExtra("shippingNo", "COSU630000000$no").launch()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(label, list.row(row).text(R.id.tvStatus))
        assertEquals("COSU630000000$no", list.getChildAt(0).text(R.id.tvShippingNo))
        list.getChildAt(row).performClick()
        if (choice != 0) popup().click(choice)
        val next = a.nextStarted()
        val leg = next.getParcelableExtra<ShippingContainerData>("shippingContainerData")!!.status
        // Returns the target screen, the passed leg's status and isSpilt, in that order.
        return "${next.screen.substringAfterLast('.')} $leg ${next.getBooleanExtra("isSpilt", false)}"
    }

    @Test
    fun rowsOpenByStatus() {
        assertEquals("FutureContainerActivity 1 false", open(1, 1, "前程路段"))
        // A sailing row opens a dialog: the negative button opens the change screen as a split,
        // and the positive button opens it as a port change.
        assertEquals("ChangePortActivity 2 true", open(1, 2, "航行中", R.id.tv_negative))
        assertEquals("ChangePortActivity 2 false", open(1, 2, "航行中", R.id.tv_positive))
        assertEquals("PayImmediatelyActivity 4 false", open(2, 1, "已卸船"))
        assertEquals("FutureContainerActivity 5 false", open(2, 2, "后程路段"))
    }
}
