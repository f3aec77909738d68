/*
 * Shows a driver's transport details for an order. start puts an OrderDriverRecord and an isBack
 * flag into the intent, and setupViews reads them back to fill in the avatar, name, phone and
 * plate. When isBack is true, the bottom button row is swapped for a single contact-driver link.
 * Every call button goes through call, which asks for confirmation in a popup before opening the
 * dialer. Cancel opens CancelOrderActivity with the record's shippingContainerId.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future.go

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.extension.load
import com.zendelin.owner.logic.model.OrderDriverRecord
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.common.view.TipPopupWindow
import com.zendelin.owner.ui.order.processing.shipping.container.future.pending.CancelOrderActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 运输详情
 */
class ToGoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_to_go)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.tvTitle).text = "运输详情"

        // The record is required: if it is missing, !! throws and the screen crashes. That is why
        // launching through start, which always adds it, matters.
        val orderDriverRecord = intent.getParcelableExtra<OrderDriverRecord>("orderDriverRecord")!!
        // Defaults to false, so a launch without the flag keeps the call and cancel buttons.
        if(intent.getBooleanExtra("isBack",false)){
            findViewById<LinearLayout>(R.id.llBtn).visibility = View.GONE
            findViewById<TextView>(R.id.tvContactDriver).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvContactDriver).setOnClickListener {
                call(orderDriverRecord)
            }
        }
        // A null or empty headPhoto skips loading and leaves the layout's default image. The error
        // drawable only replaces a photo whose load fails.
        if (!orderDriverRecord.headPhoto.isNullOrEmpty()){
            findViewById<CircleImageView>(R.id.ivAvatar).load(orderDriverRecord.headPhoto){
                error(R.drawable.icon_male)
            }
        }
        findViewById<TextView>(R.id.tvDriverName).text = orderDriverRecord.driverName
        findViewById<TextView>(R.id.tvPhone).text = orderDriverRecord.phone
        findViewById<TextView>(R.id.tvPlateNumber).text = orderDriverRecord.plateNumber
        findViewById<TextView>(R.id.tvCall).setOnClickListener {
            call(orderDriverRecord)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            CancelOrderActivity.start(this,orderDriverRecord.shippingContainerId)
        }
    }

    fun call(orderDriverRecord: OrderDriverRecord){
        // The popup is anchored to tvContactDriver whichever button opened it.
        TipPopupWindow(this).setData(orderDriverRecord.phone,"取消","拨打",
            findViewById<TextView>(R.id.tvContactDriver),object : TipPopupWindow.OnClickAction{
                override fun onClickAction(isCancelAction: Boolean, isConfirmAction: Boolean) {
                    // Only the confirm choice acts. ACTION_DIAL opens the dialer with the number
                    // filled in but does not place the call.
                    if (isConfirmAction){
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${orderDriverRecord.phone}")
                        startActivity(intent)
                    }
                }
            })
    }

    companion object {
        /**
         * 启动运输详情页面
         */
        fun start(context: Context, orderDriverRecord: OrderDriverRecord, isBack: Boolean) {
            val intent = Intent(context,ToGoActivity::class.java)
            // These keys must match the ones setupViews reads back.
            intent.putExtra("orderDriverRecord", orderDriverRecord)
            intent.putExtra("isBack",isBack)
            context.startActivity(intent)
        }
    }
}
