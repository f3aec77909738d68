/*
 * Tests the add-address form, both when opened from the address list and on its own. form starts
 * lazily, so it comes up only after the reset and login in @Before. pickRegion opens the region
 * picker, accepts its default choice and checks the joined province, city and district text.
 */
package com.zendelin.owner.ui.mine.address.add

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.address.AddressActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddAddressActivityTest {
    private val form by lazy { start<AddAddressActivity>() }

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    private fun pickRegion(f: Activity) {
        // Here click returns a Boolean, and the wait repeats the click until it reports true.
        idleUntil { f.click(R.id.tvAddress) }
        pickerOk()
        assertEquals("北京市北京市东城区", f.text(R.id.tvAddress))
    }

    @Test
    fun addEditDeleteShowOnTheList() {
        val a = start<AddressActivity>()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        a.click(R.id.tvAdd)
        var f = a.nextStarted().launch()
        f.type(R.id.etName, "张三")
        f.type(R.id.etPhone, "13900000002")
        f.type(R.id.etAddress, "1号")
        pickRegion(f)
        f.click(R.id.tvSave)
        assertEquals("张三", list.row(0).text(R.id.tvRealName))
        list.row(0).click(R.id.tvEdit)
        // Each edit opens a new form activity, taken from the list's next started intent.
        f = a.nextStarted().launch()
        f.type(R.id.etName, "李四")
        f.click(R.id.tvSave)
        idleUntil { list.row(0).text(R.id.tvRealName) == "李四" }
        list.row(0).click(R.id.tvEdit)
        a.nextStarted().launch().click(R.id.tvDelete)
        // Deleting asks for confirmation in a popup before the list changes.
        popup().click(R.id.tv_positive)
        idleUntil { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun smartPasteFillsTheForm() {
        // The recognise button splits a name, a phone and an address typed on one line.
        form.type(R.id.etPaste, "王五 13900000003 浙江省宁波市北仑区1号")
        form.click(R.id.tvDistinguish)
        idleUntil { form.text(R.id.etName) == "王五" }
        // The region field gets only the province, city and district; the street part is left out
        // of it.
        assertEquals("浙江省宁波市北仑区", form.text(R.id.tvAddress))
    }

    @Test
    fun formChecks() {
        // Each toast reports the first check that fails, so fields are filled in the order the
        // checks run: name, phone format, region, then detail address.
        assertEquals("请粘贴或输入地址信息", form.toastOf(R.id.tvDistinguish))
        assertEquals("请输入收货人姓名", form.toastOf(R.id.tvSave))
        form.type(R.id.etName, "张三")
        form.type(R.id.etPhone, "139")
        assertEquals("请输入正确的手机号", form.toastOf(R.id.tvSave))
        form.type(R.id.etPhone, "13900000002")
        assertEquals("请选择所在地区", form.toastOf(R.id.tvSave))
        pickRegion(form)
        assertEquals("请输入详细地址", form.toastOf(R.id.tvSave))
    }
}
