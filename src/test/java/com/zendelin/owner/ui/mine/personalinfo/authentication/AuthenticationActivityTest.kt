/*
 * Tests identity verification started from the personal info screen. Both ID card photos are read
 * through an OCR answer, uploaded and submitted, after which the status reads as under review. ocr
 * builds that answer as JSON: a words_result object mapping each field name to an object that
 * holds its words.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.personalinfo.AuditActivity
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoActivity
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    @Test
    fun idPhotosUploadedThenSubmittedAndUnderReview() {
        Backend.server.reset()
        Backend.login("13900000001")
        val p = start<PersonalInfoActivity>()
        idleUntil { p.text(R.id.tvAuth) == "去实名" }
        p.click(R.id.llIdentification)
        val a = p.nextStarted().launch() as AuthenticationActivity
        // Submit checks for the front photo first and then the back.
        assertEquals("请上传身份证人像面", a.toastOf(R.id.tvSubmit))
        // The photo helper is given the OCR reply to use; the front's name and ID number fill in
        // the form.
        a.photo(R.id.ivFront, ocr("姓名" to "张三", "公民身份号码" to "330106199001011234", "性别" to "男", "民族" to "汉",
            "出生" to "19900101", "住址" to "浙江省杭州市西湖区文三路1号"))
        // idCardFront stays empty until the upload returns a path.
        idleUntil { a.idCardFront != "" }
        assertEquals("张三 330106199001011234", a.text(R.id.etUserName) + " " + a.text(R.id.etIdCard))
        assertEquals("请上传身份证国徽面", a.toastOf(R.id.tvSubmit))
        a.photo(R.id.ivBack, ocr("签发机关" to "杭州市公安局西湖分局", "签发日期" to "20150101", "失效日期" to "20350101"))
        idleUntil { a.idCardBack.contains("/files/103/") }
        a.click(R.id.tvSubmit)
        idleUntil { a.isFinishing }
        a.nextStarted().launch().click(R.id.tvBackPersonalInfo)
        // Coming back from the success screen reloads the status.
        idleUntil { p.text(R.id.tvAuth) == "审核中" }
        p.click(R.id.llIdentification)
        assertEquals(AuditActivity::class.java.name, p.nextStarted().screen)
        // The server record keeps the other recognised fields, and the two validity dates are
        // joined with a dash.
        assertEquals("男 汉 19900101 浙江省杭州市西湖区文三路1号 杭州市公安局西湖分局 20150101-20350101",
            Backend.info().userShipperAuth.run { "$sex $nation $birth $address $signOrgan $idEffectiveDate" })
    }

    /** The OCR service's answer for an ID card with these fields. */
    private fun ocr(vararg fields: Pair<String, String>) =
        org.json.JSONObject().put("words_result", org.json.JSONObject(fields.associate { (k, v) -> k to mapOf("words" to v) })).toString()
}
