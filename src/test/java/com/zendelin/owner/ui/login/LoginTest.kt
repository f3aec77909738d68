/*
 * Checks the login chooser screen. The phone option opens phone login, and the licence link in the
 * tip text opens a web page screen that the back arrow closes. With a prepared third-party
 * profile, the WeChat option leads through the phone-binding screen to home, and the server's
 * token ends up stored.
 */
package com.zendelin.owner.ui.login

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.idleUntil
import com.zendelin.owner.latestToast
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.nextStarted
import com.zendelin.owner.text
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.login.phone.PhoneLoginActivity
import com.zendelin.owner.ui.login.wechat.WeChatLoginActivity
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = Backend.server

    @Before
    fun fresh() = server.reset()

    @Test
    fun chooseMethodAndOpenLicence() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tvPhone)
        assertEquals(PhoneLoginActivity::class.java.name, login.nextStarted().component!!.className)

        val tip = login.findViewById<TextView>(R.id.tvTip)
        // The clickable span is found at the start of the licence name in the tip text. Calling
        // onClick directly avoids simulating a touch at text coordinates.
        val at = tip.text.indexOf("星河通许可")
        (tip.text as Spanned).getSpans(at, at + 1, ClickableSpan::class.java)[0].onClick(tip)
        // Robolectric only records the started intent, so the web screen is built by hand from it.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, login.nextStarted()).setup().get()
        assertEquals("星河通许可及服务协议", web.text(R.id.tvTitle))
        assertEquals("http://xinghetong.example/statics/softwareLicense.html",
            shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        web.click(R.id.ivNavigateBefore)
        assertTrue(web.isFinishing)
    }

    @Test
    fun weChatLoginBindsPhone() {
        // This profile on UMShareAPI is what authorization hands back to the app. Its openid must
        // reach the bind screen.
        UMShareAPI.profile = mapOf("openid" to "wx-open-1", "unionid" to "wx-union-1", "name" to "微信用户",
            "screen_name" to "微信用户", "gender" to "男", "province" to "浙江", "city" to "杭州", "profile_image_url" to "")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tvWeChat)
        // The button is clicked twice, yet the check below expects one started activity: the
        // second click must not open a second bind screen.
        login.click(R.id.tvWeChat)
        // The profile is cleared right after clicking so no later test receives it.
        UMShareAPI.profile = null
        var next: Intent? = null
        // nextStarted consumes the recorded intent, so it is captured into next while polling. The
        // null that follows proves nothing else was started.
        idleUntil("bind screen") { login.nextStarted()?.also { next = it } != null }
        assertEquals(null, login.nextStarted())
        assertEquals(WeChatLoginActivity::class.java.name, next!!.component!!.className)
        assertEquals("wx-open-1", next!!.getParcelableExtra<UserShipperVo>("userShipperVo")!!.openid)

        val bind = Robolectric.buildActivity(WeChatLoginActivity::class.java, next).setup().get()
        bind.findViewById<EditText>(R.id.etPhone).setText("13900000002")
        bind.click(R.id.tvVerificationCode)
        idleUntil("code sent") { latestToast() == "验证码已发送" }
        // The stub server exposes the last code it issued for a phone, and that code is typed into
        // the form.
        bind.findViewById<EditText>(R.id.etVerificationCode).setText(server.lastCode("13900000002"))
        bind.click(R.id.tvBind)
        idleUntil("home") { bind.isFinishing }
        val home = bind.nextStarted()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Home opens with the init action, and the locally stored token must be the one the server
        // holds for the bound phone.
        assertEquals("init", home.action)
        assertEquals(server.tokenOf("13900000002"), sharedPreferences.getString("token", ""))
    }
}
