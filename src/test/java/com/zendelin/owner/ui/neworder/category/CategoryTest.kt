/*
 * Checks that CategoryActivity lists the server's four categories in order and that tapping a row
 * finishes the activity with RESULT_OK and the tapped category as a ListGoodsCategory extra.
 */
package com.zendelin.owner.ui.neworder.category

import android.app.Activity.RESULT_OK
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.idleUntil
import com.zendelin.owner.logic.model.ListGoodsCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun listsServerCategoriesAndReturnsTheChosenOne() {
        Backend.login("13900000013")
        val a = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously, so the test waits for four children before reading their
        // texts.
        idleUntil("categories") { list.childCount == 4 }
        assertEquals(listOf("日用百货", "电子产品", "机械设备", "纺织服装"), (0 until 4).map { (list.getChildAt(it) as TextView).text.toString() })
        // Index 2 is the third row, so the result must carry that category's id "3".
        list.getChildAt(2).performClick()
        assertTrue(a.isFinishing)
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertEquals(ListGoodsCategory("机械设备", "3"), shadowOf(a).resultIntent.getParcelableExtra<ListGoodsCategory>("listGoodsCategory"))
    }
}
