/*
 * Tests the settings screen and the screens it leads to: logout, account management, about, the
 * security center, and the center's rebind and other-options pages. Each route is checked by the
 * class of the next started intent. Only some of these screens are launched, to go one level
 * deeper.
 */
package com.zendelin.owner.ui.mine.setup

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.zendelin.owner.*
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.ui.login.*
import com.zendelin.owner.ui.mine.personalinfo.phone.ChangeNumberActivity
import com.zendelin.owner.ui.mine.setup.account.AccountManagementActivity
import com.zendelin.owner.ui.mine.setup.cancellation.CancellationActivity
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetUpTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun logoutEndsSessionAndOpensLogin() {
        // The token is kept so it can be put back after logout.
        val token = Backend.login("13900000005")
        val a = buildActivity(SetUpActivity::class.java).setup().get()
        a.click(R.id.tvLogout)
        idleUntil("login") { a.isFinishing }
        val login = a.nextStarted()
        // Logout sets the token and phone to empty strings rather than removing them, and opens
        // login with the initActivity action.
        assertEquals(listOf(LoginActivity::class.java.name, "initActivity", "", ""), listOf(login.component!!.className, login.action,
            sharedPreferences.getString("token", null), sharedPreferences.getString("phone", null)))
        // Putting the old token back shows that the server ended that session too, since the info
        // request returns code 401.
        sharedPreferences.edit().putString("token", token).commit()
        assertEquals("401", runBlocking { OwnerNetwork.instance.getUserShipperInfoVo() }.code)
    }

    @Test
    fun settingsAndSecurityScreensRoute() {
        Backend.login("13900000005")
        val set = buildActivity(SetUpActivity::class.java).setup().get()
        // Each click is paired with the intent it started, in click order.
        val opened = listOf(R.id.llAccount, R.id.llAbout, R.id.llSecurityCenter).map { set.click(it); set.nextStarted() }
        assertEquals(listOf(AccountManagementActivity::class.java, AboutActivity::class.java, SecurityCenterActivity::class.java)
            .map { it.name }, opened.map { it.component!!.className })
        val security = opened[2].launch()
        security.click(R.id.llReplaceBind)
        val replace = security.nextStarted().launch()
        // The rebind link is the one clickable span in tvContent. Calling its onClick does what a
        // tap on it would.
        val content = replace.findViewById<TextView>(R.id.tvContent)
        (content.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java).single().onClick(content) }
        val change = replace.nextStarted()
        // The current phone number is passed on to the change screen.
        assertEquals(ChangeNumberActivity::class.java.name + " 13900000005", change.component!!.className + " " + change.getStringExtra("phone"))
        security.click(R.id.llOther)
        val other = security.nextStarted().launch()
        other.click(R.id.llCancellation)
        assertEquals(CancellationActivity::class.java.name, other.nextStarted().component!!.className)
    }

    @Test
    fun aboutShowsAppAndOpensAgreements() {
        val a = buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("星河通 版本：v1.0", a.text(R.id.tvName) + " " + a.text(R.id.tvVersion))
        val pages = listOf(R.id.tvProtocol, R.id.tvPolicy).map { a.click(it); a.nextStarted() }
        // Both agreement links pass their title in the title extra, and the policy link opens
        // WebViewActivity.
        assertEquals(listOf("云运通许可及服务协议", "云运通许隐私政策"), pages.map { it.getStringExtra("title") })
        assertEquals(WebViewActivity::class.java.name, pages[1].component!!.className)
    }
}
