package com.zendelin.owner.ui.mine

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.zendelin.owner.*
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.login.LoginActivity
import com.zendelin.owner.ui.mine.address.AddressActivity
import com.zendelin.owner.ui.mine.order.MyOrderActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "h800dp")
class MineFragmentTest {
    private lateinit var main: FragmentActivity

    @Before
    fun fresh() = Backend.server.reset()

    private fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.rlMine)
    }

    /** Row [i] of the Mine tab (0: the header, once the server's user shows). */
    private fun row(i: Int): View {
        Backend.login("13800000000")
        open()
        idleUntil { main.supportFragmentManager.fragments.any { it is MineFragment } }
        val list = main.pageList(MineFragment::class.java)
        idleUntil("user") { list.row(0).text(R.id.tv_username) != "" }
        return list.row(i)
    }

    @Test
    fun headerShowsServerUserAndOpensOrdersAndAddresses() {
        val h = row(0)
        assertEquals("用户0000", h.text(R.id.tv_username))
        assertEquals("这是你来到星河通的第1天", h.text(R.id.tvTime))
        assertEquals("4", h.text(R.id.tv_order_num))
        h.click(R.id.tvOrder)
        assertEquals(MyOrderActivity::class.java.name, main.nextStarted().component!!.className)
        h.click(R.id.tvAddress)
        assertEquals(AddressActivity::class.java.name, main.nextStarted().component!!.className)
    }

    @Test
    fun unknownTokenLeadsToLogin() {
        sharedPreferences.edit().putString("token", "unknown").commit()
        open()
        var login: Intent? = null
        idleUntil("login") { login = main.nextStarted(); login?.action == "initActivity" }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertEquals("", sharedPreferences.getString("token", null))
    }

    @Test
    fun avatarPickedBecomesTheServersHeadPhoto() {
        val h = row(0)
        EasyPhotos.pickedFile = File(main.filesDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        h.click(R.id.iv_avatar_image)
        idleUntil("popup") { popup().withText("从相册选择")?.performClick() == true }
        main.returnFromNext()
        idleUntil("upload") { Backend.info().headPhoto != "" }
        assertTrue(Backend.info().headPhoto.matches(Regex("http.*/files/102/.*me.png")))
    }

    @Test
    fun shareWithoutWeChatOrQqSaysSo() {
        row(5).performClick()
        popup().click(R.id.tv_we_chat)
        assertEquals("您的手机未安装微信", latestToast())
        row(5).performClick()
        popup().click(R.id.tv_qq)
        assertEquals("您的手机未安装QQ", latestToast())
    }

    @Test
    fun customerServiceDials() {
        row(3).performClick()
        assertEquals("13000000000", popup().text(R.id.tv_title))
        popup().click(R.id.tv_positive)
        assertEquals("tel:13000000000", main.nextStarted().apply { assertEquals(Intent.ACTION_DIAL, action) }.dataString)
    }
}
