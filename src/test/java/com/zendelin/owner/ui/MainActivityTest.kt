/*
 * Drives MainActivity under Robolectric against the stub backend. Each test starts from a reset
 * server and a fresh phone login, then builds the home screen. The tests check tab switching,
 * fragments after recreation, actions that pick an order tab, the reminder popup after login,
 * token refresh and the double-back exit. Server calls answer on background threads, so tests poll
 * with idleUntil, which runs the main looper until a condition holds.
 */
package com.zendelin.owner.ui

import android.content.Intent
import android.widget.TextView
import com.zendelin.owner.Backend
import com.zendelin.owner.R
import com.zendelin.owner.click
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.idleUntil
import com.zendelin.owner.latestToast
import com.zendelin.owner.logic.network.ServiceCreator
import com.zendelin.owner.nextStarted
import com.zendelin.owner.ui.mine.MineFragment
import com.zendelin.owner.ui.neworder.NewOrderActivity
import com.zendelin.owner.ui.order.OrderFragment
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import okhttp3.Request
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = Backend.server
    private val phone = "13900000003"

    @Before
    fun fresh() {
        // Resetting first drops sessions and orders left by earlier tests. The login then writes a
        // fresh token and phone into shared preferences.
        server.reset()
        Backend.login(phone)
    }

    private fun home(action: String? = null) = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setAction(action).putExtra("isShow", true)).setup().get()

    /**
     * Looks only in the activity's own fragment manager and gives null when that tab's fragment
     * has not been created yet.
     */
    private inline fun <reified T> MainActivity.fragment() = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun expiredTokenIsRefreshedWhenMineTabFirstLoads() {
        val activity = home()
        val confirm = activity.fragment<OrderFragment>()!!.childFragmentManager.fragments.filterIsInstance<ConfirmOrderFragment>()[0]
        // Waiting for the empty-order text ensures the order page's first request has finished.
        // Only after that is the token expired, so only the mine tab's request meets the expired
        // token.
        idleUntil("order page") { (confirm.loadErrorView as TextView?)?.text == "暂无相关订单，快去发布吧！" }
        val old = sharedPreferences.getString("token", "")
        server.expireToken(phone)
        activity.click(R.id.rlMine)
        idleUntil("mine page") { activity.findViewById<TextView?>(R.id.tv_username)?.text == "用户0003" }
        // The mine page still loaded the username, so a new token was obtained: the server's
        // current token differs from the old one and matches the stored one.
        assertNotEquals(old, server.tokenOf(phone))
        assertEquals(server.tokenOf(phone), sharedPreferences.getString("token", ""))
    }

    @Test
    fun bodyThatIsNoJsonObjectReachesTheCaller() {
        // The stub does not serve this path under the wx host. The shared client must hand back
        // the 404 response itself, with its code intact.
        val missing = server.wxUrl() + "files/missing.png"
        assertEquals(404, ServiceCreator.httpClient.newCall(Request.Builder().url(missing).build()).execute().code)
    }

    @Test
    fun tabsSwitchAndReleaseOpensNewOrder() {
        val activity = home()
        // The mine fragment is created lazily, so none exists until its tab is first clicked.
        assertEquals(null, activity.fragment<MineFragment>())
        activity.click(R.id.rlMine)
        // Idling runs the posted fragment transaction, so the hidden states are settled before the
        // asserts.
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.fragment<OrderFragment>()!!.isHidden)
        assertFalse(activity.fragment<MineFragment>()!!.isHidden)
        // The selected tab label turns opaque blue. toInt gives the signed ARGB value, which is
        // the form currentTextColor returns.
        assertEquals(0xFF2C6BF6.toInt(), activity.findViewById<TextView>(R.id.tvMine).currentTextColor)
        activity.click(R.id.rlOrder)
        shadowOf(activity.mainLooper).idle()
        assertFalse(activity.fragment<OrderFragment>()!!.isHidden)
        assertTrue(activity.fragment<MineFragment>()!!.isHidden)
        activity.click(R.id.rlRelease)
        // The release button starts NewOrderActivity instead of switching tabs.
        assertEquals(NewOrderActivity::class.java.name, activity.nextStarted().component!!.className)
    }

    @Test
    fun recreatedHomeKeepsOneFragmentPerTab() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().click(R.id.rlMine)
        // recreate destroys and rebuilds the activity with saved state. Restored fragments must be
        // reused rather than duplicated.
        val activity = home.recreate().get()
        shadowOf(activity.mainLooper).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().size)
        assertTrue(activity.fragment<MineFragment>()!!.isHidden)
    }

    @Test
    fun orderActionsOpenTheirPage() {
        // pay_order selects page 1 and order selects page 0. The pager and the tab strip must both
        // agree, and the action is used as the assert message.
        for ((action, page) in listOf("pay_order" to 1, "order" to 0)) {
            val orders = home(action).fragment<OrderFragment>()!!
            shadowOf(RuntimeEnvironment.getApplication().mainLooper).idle()
            assertEquals(action, page, orders.viewPager!!.currentItem)
            assertEquals(action, page, orders.tabLayout!!.currentTab)
        }
    }

    @Test
    fun realNameReminderAfterLogin() {
        // The login screens send the init action to home, as the login tests check. Here it must
        // lead to a popup whose title reminds the user that real-name verification is not done.
        home("init")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil("reminder") { app.latestPopupWindow?.isShowing == true }
        assertEquals("您的账号尚未进行实名认证，可能会影响部分功能的体验。",
            app.latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun backTwiceExits() {
        val activity = home()
        // The first back press only shows a toast and leaves the activity open.
        activity.onBackPressed()
        assertEquals("再按一次退出星河通", latestToast())
        assertFalse(activity.isFinishing)
        // This security manager turns System.exit into an exception, so the test can read exit
        // status 0 without ending the JVM. Every other permission check is allowed.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // The manager is removed in finally, so later tests in the same JVM can exit normally.
        val exit = try { activity.onBackPressed(); null } catch (e: SecurityException) { e.message } finally { System.setSecurityManager(null) }
        assertEquals("exit 0", exit)
        // The exit call threw, so isFinishing being true shows that finish ran before exit.
        assertTrue(activity.isFinishing)
    }
}
