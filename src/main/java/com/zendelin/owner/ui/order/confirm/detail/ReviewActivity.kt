/*
 * Shows a read-only quote summary for one Record handed over in the launching Intent. The
 * companion start puts the record under the "record" extra, and setupViews reads it back with
 * getParcelableExtra and fills the layout's text views with category, containers, date, addresses,
 * remarks and amounts. Each address and remark view gets a one-shot pre-draw listener that picks
 * its alignment once its line count is known.
 */
package com.zendelin.owner.ui.order.confirm.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat

import com.zendelin.owner.R
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_review.*

class ReviewActivity : BaseActivity() {

	companion object {
		/**
		 * The "record" key must match the one read in setupViews.
		 */
		fun start(context: Context, record: Record) {
			val intent = Intent(context, ReviewActivity::class.java)
			intent.putExtra("record", record)
			context.startActivity(intent)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_review)
		setStatusBarBackground(R.color.bg_fa)
	}

	override fun setupViews() {
		super.setupViews()

		//title
		tvTitle.text = "报价清单"
		tvTitle.setTextColor(ContextCompat.getColor(this, R.color.text_3A))

		//content
		val record: Record = intent.getParcelableExtra("record")!!
		//品类
		tvCategoryName.text = record.categoryName
		//集装箱型号数量
		tvContainerModel.text = record.containerModel + "  " + record.containerNum + "个集装箱"
		//时间
		val times = record.deliveryDate.split("-")
		// deliveryDate needs at least three dash-separated parts, so Y-M-D becomes Y/M/D, followed
		// by two spaces and deliveryTime.
		tvTime.text = times[0] + "/" + times[1] + "/" + times[2] + "  " + record.deliveryTime
		//装货地址收货地址
		tvDeliveryAddressDetail.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
			// The listener removes itself so it runs only on the first pre-draw, when lineCount is
			// known. Returning false cancels that frame so the new gravity shows on the next one:
			// one line aligns right, two or more align left.
			override fun onPreDraw(): Boolean {
				tvDeliveryAddressDetail.viewTreeObserver.removeOnPreDrawListener(this)
				if (tvDeliveryAddressDetail.lineCount < 2) {
					tvDeliveryAddressDetail.gravity = Gravity.END
				} else {
					tvDeliveryAddressDetail.gravity = Gravity.START
				}
				return false
			}
		})
		// The text is set after the listener is registered, so the check sees this text.
		tvDeliveryAddressDetail.text = record.deliveryAddressDetail
		tvReceiveAddressDetail.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
			override fun onPreDraw(): Boolean {
				tvReceiveAddressDetail.viewTreeObserver.removeOnPreDrawListener(this)
				if (tvReceiveAddressDetail.lineCount < 2) {
					tvReceiveAddressDetail.gravity = Gravity.END
				} else {
					tvReceiveAddressDetail.gravity = Gravity.START
				}
				return false
			}
		})
		tvReceiveAddressDetail.text = record.receiveAddressDetail
		//备注
		tvRemarks.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
			override fun onPreDraw(): Boolean {
				tvRemarks.viewTreeObserver.removeOnPreDrawListener(this)
				if (tvRemarks.lineCount < 2) {
					tvRemarks.gravity = Gravity.END
				} else {
					tvRemarks.gravity = Gravity.START
				}
				return false
			}
		})
		tvRemarks.text = record.remarks
		// Amounts are joined to the yen sign as they are, with no number formatting.
		tvBeforeAmount.text = "¥" + record.predictBeforeAmount
		//海运费
		tvShippingAmount.text = "¥" + record.predictShippingAmount
		tvAfterAmount.text = "¥" + record.predictAfterAmount
		//合计
		tvAmount.text = "¥" + record.predictAmount
	}
}
