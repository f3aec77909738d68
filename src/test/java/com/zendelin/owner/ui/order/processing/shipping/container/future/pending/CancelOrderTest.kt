/*
 * Cancels a driver's run from ToGoActivity, then checks the fees shown and how the document's
 * containers are split across legs afterwards.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future.pending

import android.content.Intent
import com.zendelin.owner.*
import com.zendelin.owner.logic.model.ShippingDriverQuery
import com.zendelin.owner.logic.network.OwnerNetwork
import com.zendelin.owner.ui.order.processing.shipping.container.future.go.ToGoActivity
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class CancelOrderTest {
    @Before
    fun fresh() = Backend.demo("13900000044")

    @Test
    fun driverCancelShowsFeesAndUnboxes() {
        // The driver record is fetched inside runBlocking, so the test holds it before launching
        // ToGoActivity.
        val driver = runBlocking { OwnerNetwork.instance.getOrderDriver(ShippingDriverQuery(1, "YS202406020001", null, 100, 1)) }.data.records[0]
        val toGo = Intent(getApplication(), ToGoActivity::class.java).putExtra("orderDriverRecord", driver).launch()
        toGo.click(R.id.tvCancel)
        val a = toGo.nextStarted().launch()
        // The unbox amount is the unbox fee plus the withdraw fee, 300 + 200 = 500, and the refund
        // is 6000 − 500 = 5500.
        idleUntil("fees") { a.text(R.id.tvUnboxAmount) == "¥500.00" }
        assertEquals(listOf("¥6000.00", "¥300.00", "¥200.00", "¥5500.00"),
            listOf(R.id.tvPredictAmount, R.id.tvUnboxFee, R.id.tvWithdrawFee, R.id.tvAmount).map { a.text(it) })
        a.click(R.id.tvConfirm)
        idleUntil("unboxed") { popup().withText("取消成功") != null }
        // Afterwards each of the status 1, 2 and 6 legs holds one container.
        assertEquals(listOf(1 to 1, 2 to 1, 6 to 1), Backend.legs("YS202406020001").map { it.status to it.containerNum })
    }
}
