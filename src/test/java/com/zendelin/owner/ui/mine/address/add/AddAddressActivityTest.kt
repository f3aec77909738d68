package com.zendelin.owner.ui.mine.address.add

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.*
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.ui.mine.address.AddressActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddAddressActivityTest {
    private val form by lazy { Robolectric.buildActivity(AddAddressActivity::class.java).setup().get() }

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    /** The region picker over assets/province.json, its first choice confirmed. */
    private fun pickRegion(f: Activity) {
        idleUntil("regions") { f.click(R.id.tvAddress) }
        pickerOk()
        assertEquals("北京市北京市东城区", f.text(R.id.tvAddress))
    }

    @Test
    fun addEditDeleteShowOnTheList() {
        val a = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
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
        f = a.nextStarted().launch()
        f.type(R.id.etName, "李四")
        f.click(R.id.tvSave)
        idleUntil("edited") { list.row(0).text(R.id.tvRealName) == "李四" }
        list.row(0).click(R.id.tvEdit)
        f = a.nextStarted().launch()
        f.click(R.id.tvDelete)
        popup().click(R.id.tv_positive)
        idleUntil("deleted") { list.adapter!!.itemCount == 0 }
        assertEquals("删除成功", latestToast())
        assertEquals(0, runBlocking { OwnerNetwork.instance.getUserAddress(10, 1) }.data.records.size)
    }

    @Test
    fun smartPasteFillsTheForm() {
        form.type(R.id.etPaste, "王五 13900000003 浙江省宁波市北仑区新碶街道1号")
        form.click(R.id.tvDistinguish)
        idleUntil("parsed") { form.text(R.id.etName) == "王五" }
        assertEquals("13900000003", form.text(R.id.etPhone))
        assertEquals("浙江省宁波市北仑区", form.text(R.id.tvAddress))
        assertEquals("新碶街道1号", form.text(R.id.etAddress))
    }

    @Test
    fun formChecks() {
        form.click(R.id.tvDistinguish)
        assertEquals("请粘贴或输入地址信息", latestToast())
        form.click(R.id.tvSave)
        assertEquals("请输入收货人姓名", latestToast())
        form.type(R.id.etName, "张三")
        form.type(R.id.etPhone, "139")
        form.click(R.id.tvSave)
        assertEquals("请输入正确的手机号", latestToast())
        form.type(R.id.etPhone, "13900000002")
        form.click(R.id.tvSave)
        assertEquals("请选择所在地区", latestToast())
        pickRegion(form)
        form.click(R.id.tvSave)
        assertEquals("请输入详细地址", latestToast())
        form.click(R.id.ivNavigateBefore)
        assertEquals("是否保存本次编辑结果？", popup().text(R.id.tv_title))
        popup().click(R.id.tv_negative)
        assertTrue(form.isFinishing)
    }
}
