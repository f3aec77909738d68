package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.app.Activity
import com.zendelin.owner.*
import com.zendelin.owner.ui.mine.personalinfo.AuditActivity
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    /** Photographs a side: the camera stand-in leaves the file the test put at its output path. */
    private fun photo(a: Activity, id: Int) {
        a.click(id)
        a.returnFromNext { File(it.getStringExtra("outputFilePath")!!).writeBytes(byteArrayOf(1, 2, 3)) }
    }

    @Test
    fun idPhotosUploadedThenSubmittedAndUnderReview() {
        Backend.server.reset()
        Backend.login("13900000001")
        val p = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        idleUntil("info") { p.text(R.id.tvAuth) == "去实名" }
        p.click(R.id.llIdentification)
        val a = p.nextStarted().launch() as AuthenticationActivity
        a.click(R.id.tvSubmit)
        assertEquals("请上传身份证人像面", latestToast())
        photo(a, R.id.ivFront)
        idleUntil("front") { a.idCardFront != "" }
        a.click(R.id.tvSubmit)
        assertEquals("请上传身份证国徽面", latestToast())
        photo(a, R.id.ivBack)
        idleUntil("back") { a.idCardBack != "" }
        assertTrue(a.idCardBack.contains("/files/103/"))
        a.type(R.id.etUserName, "张三")
        a.type(R.id.etIdCard, "110101199001011234")
        a.click(R.id.tvSubmit)
        idleUntil("submitted") { a.isFinishing }
        a.nextStarted().launch().click(R.id.tvBackPersonalInfo)
        idleUntil("under review") { p.text(R.id.tvAuth) == "审核中" }
        assertEquals("张三", Backend.info().userShipperAuth.userName)
        p.click(R.id.llIdentification)
        assertEquals(AuditActivity::class.java.name, p.nextStarted().component!!.className)
    }
}
