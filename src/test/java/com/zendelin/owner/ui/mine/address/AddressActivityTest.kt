package com.zendelin.owner.ui.mine.address

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.network.OwnerNetwork
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    @Test
    fun pagedListPicksAnAddress() {
        Backend.server.reset()
        Backend.login("13800000000")
        val ids = runBlocking {
            (1..9).map { OwnerNetwork.instance.getAddress(UserShipperAddress(realName = "张$it", phone = "13900000002",
                province = "浙江省", city = "宁波市", area = "北仑区", address = "${it}号")).data }
        }
        val a = Robolectric.buildActivity(AddressActivity::class.java, Intent().putExtra("isSelect", true)).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("page 1") { list.adapter!!.itemCount == 10 }
        a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        idleUntil("page 2") { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 11 }
        list.row(0).performClick()
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertEquals("浙江省宁波市北仑区9号", shadowOf(a).resultIntent.getStringExtra("address"))
        assertEquals(ids.last(), shadowOf(a).resultIntent.getStringExtra("id"))
    }
}
