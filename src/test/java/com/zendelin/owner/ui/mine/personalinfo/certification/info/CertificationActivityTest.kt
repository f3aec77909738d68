/*
 * Tests company certification: first the bank details form, then the enterprise licence screen it
 * opens. The licence photo there is read by OCR and uploaded before submitting. c starts lazily,
 * so it begins after the reset and login in @Before.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.info

import android.view.View
import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.personalinfo.certification.enterprise.EnterpriseCertificationActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CertificationActivityTest {
    private val c by lazy { start<CertificationActivity>() }

    @Before
    fun fresh() {
        Backend.server.reset()
        Backend.login("13900000001")
    }

    @Test
    fun bankLicenceOcrUploadAndSubmit() {
        c.type(R.id.etCompany, "星河物流")
        c.type(R.id.etAccount, "6222000011112222")
        // The click is repeated until the bank picker's dialog is showing.
        idleUntil { c.click(R.id.tvBank); ShadowDialog.getLatestDialog()?.isShowing == true }
        pickerOk()
        c.click(R.id.tvSubmit)
        popup().click(R.id.tv_positive)
        val e = c.nextStarted().launch()
        // Builds an OCR answer in which each licence field's text is its own field name, so every
        // saved value can be traced back to its field.
        e.photo(R.id.ivAddBack, "社会信用代码 法人 单位名称 成立日期 注册资本 地址 类型".split(" ")
            .joinToString(",", "{\"words_result\":{", "}}") { "\"$it\":{\"words\":\"$it\"}" })
        // Submit stays disabled until the licence has been recognised and uploaded.
        idleUntil { e.findViewById<View>(R.id.tvSubmit).isEnabled }
        e.click(R.id.tvSubmit)
        idleUntil { e.nextStarted()?.getBooleanExtra("isEnterprise", false) == true }
        val auth = Backend.info().userShipperAuth
        // The legal person and licence number read back as their own labels, which follows from
        // the OCR answer above.
        assertEquals(listOf(2, "中国工商银行", "法人", "社会信用代码", true), listOf(auth.companyAuth, auth.bankName,
            auth.legalPerson, auth.businessLicenseNo, auth.businessLicense!!.contains("/files/104/")))
    }

    @Test
    fun formChecks() {
        c.type(R.id.etCompany, "abc")
        // The checks run in order: company name, account number, then bank.
        assertEquals("请输入正确的账户名称", c.toastOf(R.id.tvSubmit))
        c.type(R.id.etCompany, "星河物流")
        c.type(R.id.etAccount, "622200")
        assertEquals("请输入正确的企业对公账号", c.toastOf(R.id.tvSubmit))
        c.type(R.id.etAccount, "6222000011112222")
        assertEquals("请选择开户银行", c.toastOf(R.id.tvSubmit))
        val e = start<EnterpriseCertificationActivity>()
        // A photo given no OCR answer fails recognition and shows a toast.
        e.photo(R.id.ivAddBack)
        assertEquals("识别失败，请重新尝试", latestToast())
    }
}
