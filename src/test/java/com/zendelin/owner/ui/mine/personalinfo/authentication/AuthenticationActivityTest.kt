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
        assertEquals("请上传身份证人像面", a.toastOf(R.id.tvSubmit))
        a.photo(R.id.ivFront)
        idleUntil { a.idCardFront != "" }
        assertEquals("请上传身份证国徽面", a.toastOf(R.id.tvSubmit))
        a.photo(R.id.ivBack)
        idleUntil { a.idCardBack.contains("/files/103/") }
        a.click(R.id.tvSubmit)
        idleUntil { a.isFinishing }
        a.nextStarted().launch().click(R.id.tvBackPersonalInfo)
        idleUntil { p.text(R.id.tvAuth) == "审核中" }
        p.click(R.id.llIdentification)
        assertEquals(AuditActivity::class.java.name, p.nextStarted().screen)
    }
}
