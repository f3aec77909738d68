package com.zendelin.owner.ui.mine.personalinfo.certification.info

import android.app.Activity
import android.content.Intent
import android.view.View
import com.baidu.ocr.sdk.OCR
import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.personalinfo.certification.enterprise.EnterpriseCertificationActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CertificationActivityTest {
    private val c by lazy { Robolectric.buildActivity(CertificationActivity::class.java).setup().get() }

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    /** Photographs the licence; the OCR stand-in answers [words] for it (none: it cannot read it). */
    private fun licence(e: Activity, words: String?) {
        e.click(R.id.ivAddBack)
        e.returnFromNext {
            val f = File(it.getStringExtra("outputFilePath")!!).apply { writeBytes(byteArrayOf(1, 2, 3)) }
            if (words != null) OCR.words[f.absolutePath] = words
        }
    }

    @Test
    fun bankLicenceOcrUploadAndSubmit() {
        c.type(R.id.etCompany, "宁波星河物流有限公司")
        c.type(R.id.etAccount, "6222000011112222")
        idleUntil("banks") { c.click(R.id.tvBank); ShadowDialog.getLatestDialog()?.isShowing == true }
        pickerOk()
        assertEquals("中国工商银行", c.text(R.id.tvBank))
        c.click(R.id.tvSubmit)
        popup().click(R.id.tv_positive)
        val e = c.nextStarted().launch()
        assertEquals("宁波星河物流有限公司", e.text(R.id.tvCompany))
        licence(e, "社会信用代码 法人 单位名称 成立日期 注册资本 地址 类型".split(" ")
            .joinToString(",", "{\"words_result\":{", "}}") { "\"$it\":{\"words\":\"$it\"}" })
        idleUntil("uploaded") { e.findViewById<View>(R.id.tvSubmit).isEnabled }
        e.click(R.id.tvSubmit)
        idleUntil("submitted") { e.nextStarted()?.getBooleanExtra("isEnterprise", false) == true }
        val auth = Backend.info().userShipperAuth
        assertEquals(2, auth.companyAuth)
        assertEquals("中国工商银行", auth.bankName)
        assertEquals("法人", auth.legalPerson)
        assertEquals("社会信用代码", auth.businessLicenseNo)
        assertTrue(auth.businessLicense!!.contains("/files/104/"))
    }

    @Test
    fun formChecks() {
        c.type(R.id.etCompany, "abc")
        c.click(R.id.tvSubmit)
        assertEquals("请输入正确的账户名称", latestToast())
        c.type(R.id.etCompany, "星河物流")
        c.type(R.id.etAccount, "622200")
        c.click(R.id.tvSubmit)
        assertEquals("请输入正确的企业对公账号", latestToast())
        c.type(R.id.etAccount, "6222000011112222")
        c.click(R.id.tvSubmit)
        assertEquals("请选择开户银行", latestToast())
        val e = Robolectric.buildActivity(EnterpriseCertificationActivity::class.java, Intent().putExtra("company", "星河物流")).setup().get()
        licence(e, null)
        assertEquals("识别失败，请重新尝试", latestToast())
    }
}
