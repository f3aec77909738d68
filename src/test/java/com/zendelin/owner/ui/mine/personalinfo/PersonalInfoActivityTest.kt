/*
 * Tests the personal info screen against server data: the masked phone, the identity and company
 * statuses, the saved auth id, where each row leads, and the email dialog.
 */
package com.zendelin.owner.ui.mine.personalinfo

import com.zendelin.owner.*
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {
    @Test
    fun showsServerStatusesAndRoutesRows() {
        Backend.server.reset()
        Backend.login("13900000001")
        val p = start<PersonalInfoActivity>()
        // The fields stay empty until the user info request answers.
        idleUntil { p.text(R.id.tvPhone) != "" }
        // The phone keeps its first three and last four digits and masks the rest.
        assertEquals(listOf("139****0001", "去实名", "未认证"), listOf(R.id.tvPhone, R.id.tvAuth, R.id.tvCompanyAuth).map { p.text(it) })
        // Loading the info also stores the auth record's id in shared preferences under authId.
        assertEquals(Backend.info().userShipperAuth.id, sharedPreferences.getString("authId", ""))
        p.click(R.id.llIdentification)
        assertEquals(AuthenticationActivity::class.java.name, p.nextStarted().screen)
        p.click(R.id.llPhone)
        // The phone row passes the current number to the next screen in the phone extra.
        assertEquals("13900000001", p.nextStarted().getStringExtra("phone"))
    }

    @Test
    fun emailRowSavesTheTypedEmail() {
        Backend.server.reset()
        Backend.login("13900000002")
        val p = start<PersonalInfoActivity>()
        idleUntil { p.text(R.id.tvEmail) == "去填写" }
        fun enter(email: String) {
            p.click(R.id.llEmail)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            // The dialog's input has no id, so a depth-first search over the decor view returns
            // the first EditText it finds.
            fun android.view.View.input(): android.widget.EditText? = this as? android.widget.EditText ?: (this as? android.view.ViewGroup)
                ?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).input() } }
            dialog.window!!.decorView.input()!!.setText(email)
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // An empty email gets a toast asking for one.
        enter("")
        idleUntil { latestToast() == "请输入邮箱" }
        enter("owner@example.com")
        idleUntil { p.text(R.id.tvEmail) == "owner@example.com" }
        // The email is saved on the server as well as shown on screen.
        assertEquals("owner@example.com", Backend.info().email)
    }
}
