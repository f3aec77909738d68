/*
 * Checks that the address list, opened with isSelect, loads more than its first page and returns
 * the tapped address to its caller. Nine addresses are created through the network layer before
 * the screen starts.
 */
package com.zendelin.owner.ui.mine.address

import android.content.Intent
import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.logic.network.OwnerNetwork
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    @Test
    fun pagedListPicksAnAddress() {
        Backend.server.reset()
        Backend.login("13800000000")
        // last() keeps the id of the ninth address, and the list shows that address first.
        val id = runBlocking {
            (1..9).map { OwnerNetwork.instance.getAddress(UserShipperAddress(province = "浙江省", address = "${it}号")).data }
        }.last()
        val a = start<AddressActivity>(Intent().putExtra("isSelect", true))
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds ten rows.
        idleUntil { list.adapter!!.itemCount == 10 }
        a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // Each wait step moves the main looper on by 100 ms, so the refresh layout's delayed
        // load-more work gets to run.
        idleUntil { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 11 }
        list.row(0).performClick()
        val picked = shadowOf(a).resultIntent
        // The result joins the province and the street into a single address string.
        assertEquals("浙江省9号" to id, picked.getStringExtra("address") to picked.getStringExtra("id"))
    }
}
