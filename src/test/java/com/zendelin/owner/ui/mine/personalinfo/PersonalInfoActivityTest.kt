package com.zendelin.owner.ui.mine.personalinfo

import com.zendelin.owner.*
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationActivity
import com.zendelin.owner.ui.mine.personalinfo.certification.info.CertificationActivity
import com.zendelin.owner.ui.mine.personalinfo.phone.ChangeNumberActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {
    @Test
    fun showsServerStatusesAndRoutesRows() {
        Backend.server.reset()
        Backend.login("13900000001")
        val p = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        idleUntil("info") { p.text(R.id.tvPhone) != "" }
        assertEquals("139****0001", p.text(R.id.tvPhone))
        assertEquals("13900000001", p.text(R.id.tvUserName))
        assertEquals("去实名", p.text(R.id.tvAuth))
        assertEquals("未认证", p.text(R.id.tvCompanyAuth))
        assertEquals("去填写", p.text(R.id.tvEmail))
        assertEquals(Backend.info().userShipperAuth.id, sharedPreferences.getString("authId", ""))
        p.click(R.id.llIdentification)
        assertEquals(AuthenticationActivity::class.java.name, p.nextStarted().component!!.className)
        p.click(R.id.llCertification)
        assertEquals(CertificationActivity::class.java.name, p.nextStarted().component!!.className)
        p.click(R.id.llPhone)
        assertEquals("13900000001", p.nextStarted().getStringExtra("phone"))
    }
}
