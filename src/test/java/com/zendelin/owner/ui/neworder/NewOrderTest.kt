/*
 * Robolectric tests for the new-order form. The first walks NewOrderActivity's confirm button
 * through each missing field in turn, checks the toast for each one, and ends on the parameters
 * handed to ChecklistActivity. The second checks that a lone decimal point in the price popup is
 * rejected.
 */
package com.zendelin.owner.ui.neworder

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.latestToast
import com.zendelin.owner.logic.model.ListGoodsCategory
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.nextStarted
import com.zendelin.owner.popup
import com.zendelin.owner.text
import com.zendelin.owner.ui.mine.address.AddressActivity
import com.zendelin.owner.ui.neworder.checklist.ChecklistActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NewOrderTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun filledOrderGoesToChecklist_eachMissingFieldToasts() {
        Backend.login("13900000012")
        val a = Robolectric.buildActivity(NewOrderActivity::class.java).setup().get()
        assertEquals("13900000012", a.text(R.id.tvPhone))
        // Each confirm click must raise exactly the named toast, so the order of the calls below
        // fixes the order in which the activity validates its fields.
        fun confirm(toast: String) = a.click(R.id.tvConfirm).also { assertEquals(toast, latestToast()) }
        // Delivers data as the RESULT_OK answer to the activity the form most recently started, as
        // if that picker had returned it.
        fun result(data: Intent) = shadowOf(a).receiveResult(a.nextStarted(), RESULT_OK, data)
        // Types each (view id, text) pair into the popup on screen, then presses the popup's
        // confirm button.
        fun fill(vararg fields: Pair<Int, String>) = popup().run {
            fields.forEach { (id, v) -> findViewById<EditText>(id).setText(v) }
            click(R.id.tv_confirm)
        }

        confirm("请选择品类")
        a.click(R.id.llCategory)
        // The category's id "2" is the value that later appears as categoryId in the param.
        result(Intent().putExtra("listGoodsCategory", ListGoodsCategory("电子产品", "2")))
        confirm("请选择集装箱尺寸")
        // The 40H radio button is what produces the container model "40HQ" in the final param.
        a.click(R.id.rbFortyH)
        confirm("请输入集装箱数量")
        a.click(R.id.tvNum)
        // 41 is accepted by the popup and is only rejected at the final confirm, once every other
        // field is set.
        fill(R.id.et_num to "41")
        confirm("请选择发货地址")
        a.click(R.id.llDeliveryAddress)
        // The address picker must be AddressActivity opened with isSelect true, so that it returns
        // an address.
        assertTrue(shadowOf(a).peekNextStartedActivity().run { component!!.className == AddressActivity::class.java.name && getBooleanExtra("isSelect", false) })
        // These id extras become deliveryAddressId 8001 and receiveAddressId 8002 in the param.
        result(Intent().putExtra("address", "杭州").putExtra("id", "8001"))
        confirm("请选择收货地址")
        a.click(R.id.llReceiptAddress)
        result(Intent().putExtra("address", "广州").putExtra("id", "8002"))
        confirm("请选择开始日期")
        a.click(R.id.llDate)
        val ok = ArrayList<View>()
        // The date dialog's button is found by its text, and exactly one such view must exist.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT)
        ok.single().performClick()
        // Only today's month-day prefix is compared, so the time part does not affect the result.
        assertTrue(a.text(R.id.tvDate).startsWith(SimpleDateFormat("MM月dd日 ").format(Date())))
        confirm("请输入预估价格")
        a.click(R.id.llPrice)
        // The three legs add up to the predicted amount: 2000 + 5000 + 2000 = 9000, which is sent
        // as 9000.00.
        fill(R.id.et_future to "2000", R.id.et_sea to "5000", R.id.et_back to "2000")
        // With all fields set, the 41 containers entered earlier now break the 40-per-order limit.
        confirm("单次集装箱数量不能大于40")
        a.click(R.id.tvNum)
        fill(R.id.et_num to "2")

        a.click(R.id.tvConfirm)
        val checklist = a.nextStarted()
        assertEquals(ChecklistActivity::class.java.name, checklist.component!!.className)
        val p = checklist.getParcelableExtra<PlaceOrderParam>("param")!!
        assertEquals(listOf("2", "40HQ", "2", "8001", "8002", "13900000012", "9000.00"),
            listOf(p.categoryId, p.containerModel, p.containerNum, p.deliveryAddressId, p.receiveAddressId, p.phone, p.predictAmount))
    }

    @Test
    fun lonePointIsNoPrice() {
        val a = Robolectric.buildActivity(NewOrderActivity::class.java).setup().get()
        a.click(R.id.llPrice)
        popup().run {
            findViewById<EditText>(R.id.et_sea).setText("5000")
            findViewById<EditText>(R.id.et_back).setText("2000")
            // A bare "." must count as empty, so the front-leg field raises the empty-price toast
            // even though the other two legs are valid.
            findViewById<EditText>(R.id.et_future).setText(".")
            click(R.id.tv_confirm)
        }
        assertEquals("前程预估价格不能为空", latestToast())
    }
}
