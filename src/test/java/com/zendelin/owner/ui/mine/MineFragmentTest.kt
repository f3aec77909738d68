/*
 * Robolectric tests of the mine tab inside MainActivity, run against a fake backend that is reset
 * before each test. Most tests log in, open the tab through row, and act on one row of the
 * fragment's list: the header at position 0, customer service at 3 and sharing at 5. Each click is
 * checked by the next activity started, a toast or a popup, so the tests depend on the list's row
 * order. The h800dp qualifier sets the screen height that these row lookups run under.
 */
package com.zendelin.owner.ui.mine

import android.view.View
import com.huantansheng.easyphotos.EasyPhotos
import com.zendelin.owner.*
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.login.LoginActivity
import com.zendelin.owner.ui.mine.address.AddressActivity
import com.zendelin.owner.ui.mine.order.MyOrderActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class MineFragmentTest {
    private lateinit var main: MainActivity

    /**
     * The reset runs before every test, so a session or upload from an earlier test does not carry
     * over.
     */
    @Before
    fun fresh() = Backend.server.reset()

    private fun open() {
        main = start<MainActivity>()
        main.click(R.id.rlMine)
        // The tab switch's fragment transaction runs at once here, so pageList can find
        // MineFragment without first waiting on the looper.
        main.supportFragmentManager.executePendingTransactions()
    }

    private fun row(i: Int): View {
        Backend.login("13800000000")
        open()
        val list = main.pageList(MineFragment::class.java)
        // The username stays empty until the user info request answers. Waiting on it means every
        // row holds server data before one is returned.
        idleUntil { list.row(0).text(R.id.tv_username) != "" }
        return list.row(i)
    }

    @Test
    fun headerShowsTheUserAndOpensItsEntries() {
        val h = row(0)
        assertEquals(listOf("用户0000", "这是你来到星河通的第1天", "4"), listOf(R.id.tv_username, R.id.tvTime, R.id.tv_order_num).map { h.text(it) })
        h.click(R.id.tvOrder)
        assertEquals(MyOrderActivity::class.java.name, main.nextStarted().screen)
        h.click(R.id.tvAddress)
        assertEquals(AddressActivity::class.java.name, main.nextStarted().screen)
        h.click(R.id.iv_message)
        // The message entry is checked by launching its screen and reading the title, not by
        // comparing the class name.
        assertEquals("消息", main.nextStarted().launch().text(R.id.tvTitle))
    }

    @Test
    fun tokenTheServerDoesNotKnowLeadsToLogin() {
        Backend.login("13800000000")
        // Resetting after login clears the server's sessions while the app keeps its stored token,
        // so the server refuses the next request.
        Backend.server.reset()
        open()
        // nextStarted can be null until the refused request comes back, which is why the wait uses
        // a safe call.
        idleUntil { main.nextStarted()?.run { screen to action } == LoginActivity::class.java.name to "initActivity" }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // as the app runs
    fun avatarPickedBecomesTheServersHeadPhoto() {
        row(0).click(R.id.iv_avatar_image)
        // Random opaque pixels barely compress, so the PNG stays above the 800,000 bytes checked
        // below, and the upload has to handle a large file.
        val noise = IntArray(600 * 600) { kotlin.random.Random.nextInt() or (0xFF shl 24) } // a camera-sized photo, about 1 MB
        val photo = android.graphics.Bitmap.createBitmap(noise, 600, 600, android.graphics.Bitmap.Config.ARGB_8888)
        // The picked file is set before the album option is tapped, so that pick hands back this
        // file.
        EasyPhotos.pickedFile = main.getFileStreamPath("me.png").apply { outputStream().use { photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }
        assertTrue(EasyPhotos.pickedFile!!.length() > 800_000)
        idleUntil { popup().withText("从相册选择")?.performClick() == true }
        main.returnFromNext()
        // The test is done once the server's stored head photo path contains the upload path
        // segment checked here.
        idleUntil { Backend.info().headPhoto.contains("/files/102/") }
    }

    @Test
    fun shareWithoutWeChatOrQqSaysSo() {
        val share = row(5)
        share.performClick()
        popup().click(R.id.tv_we_chat)
        assertEquals("您的手机未安装微信", latestToast())
        share.performClick()
        popup().click(R.id.tv_qq)
        assertEquals("您的手机未安装QQ", latestToast())
    }

    @Test
    fun customerServiceDials() {
        row(3).performClick()
        popup().click(R.id.tv_positive)
        // Customer service asks for confirmation in a popup, then starts a dial intent (not a
        // call) with the number as a tel: URI.
        main.nextStarted().run { assertEquals("android.intent.action.DIAL" to "tel:13000000000", action to dataString) }
    }
}
