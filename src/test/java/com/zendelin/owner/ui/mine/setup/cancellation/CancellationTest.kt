/*
 * Tests account cancellation: the intro screen leads to a confirm screen, and the result screen it
 * opens depends on the server's answer. With a logged-in user the account is ended and the app
 * goes back to login. Without a login the server refuses and the failure screen opens.
 */
package com.zendelin.owner.ui.mine.setup.cancellation

import com.zendelin.owner.*
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.ui.login.LoginActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancellationTest {
    @Before
    fun fresh() = Backend.server.reset()

    @Test
    fun confirmedCancellationEndsAccountAndReturnsToLogin() {
        Backend.login("13900000006")
        val c = buildActivity(CancellationActivity::class.java).setup().get()
        c.click(R.id.tvNext)
        val confirm = c.nextStarted().launch()
        confirm.click(R.id.tvConfirm)
        // The confirm screen finishes after the server replies, then starts the result screen.
        idleUntil("result") { confirm.isFinishing }
        val done = confirm.nextStarted().launch()
        assertEquals(CancellationSuccessfullyActivity::class.java, done.javaClass)
        // The server no longer holds a token for the cancelled number.
        assertNull(Backend.server.tokenOf("13900000006"))
        done.click(R.id.tvConfirm)
        val login = done.nextStarted()
        // The stored token is cleared to an empty string, and login opens with the initActivity
        // action.
        assertEquals(listOf(LoginActivity::class.java.name, "initActivity", ""),
            listOf(login.component!!.className, login.action, sharedPreferences.getString("token", null)))
    }

    @Test
    fun refusedCancellationShowsFailure() {
        // No login happens in this test, so the request carries no user and is refused.
        val confirm = buildActivity(ConfirmCancellationActivity::class.java).setup().get()
        confirm.click(R.id.tvConfirm)
        idleUntil("result") { confirm.isFinishing }
        assertEquals(CancellationFailedActivity::class.java.name, confirm.nextStarted().component!!.className)
    }
}
