/*
 * Tests binding and then unbinding WeChat from account management, with the profile the binding
 * reads set on UMShareAPI.profile.
 */
package com.zendelin.owner.ui.mine.setup.account

import com.umeng.socialize.UMShareAPI
import com.zendelin.owner.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagementTest {
    @Before
    fun fresh() = Backend.server.reset()

    /**
     * Clears the profile after each test so it does not carry into another.
     */
    @After
    fun noProfile() { UMShareAPI.profile = null }

    @Test
    fun bindThenUnbindWeChat() {
        Backend.login("13900000007")
        val a = buildActivity(AccountManagementActivity::class.java).setup().get()
        // The profile is set after the screen starts and before the bind click reads it.
        UMShareAPI.profile = mapOf("openid" to "oT5", "unionid" to "uT5", "screen_name" to "T5", "gender" to "男")
        a.click(R.id.llWeChat)
        idleUntil("bound") { a.text(R.id.tvWeChat) == "已绑定" }
        // The server's isBindWx is 1 while WeChat is bound and 0 after it is unbound.
        assertEquals(1, Backend.info().isBindWx)
        a.click(R.id.llWeChat)
        // Unbinding asks for confirmation in a popup.
        popup().click(R.id.tv_positive)
        idleUntil("unbound") { a.text(R.id.tvWeChat) == "未绑定" }
        assertEquals(0, Backend.info().isBindWx)
    }
}
