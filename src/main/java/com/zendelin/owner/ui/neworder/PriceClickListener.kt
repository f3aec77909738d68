/*
 * Hands the price popup the clicked view and a callback for its confirm action. When the popup
 * confirms, the callback stores the four amounts on NewOrderActivity, which ConfirmClickListener
 * later validates and copies into the order. It also hides ivTotal and shows predictAmount in
 * tvTotal.
 */
package com.zendelin.owner.ui.neworder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zendelin.owner.R

class PriceClickListener(
        private val activity: NewOrderActivity,
        private val pricePopupWindow: PricePopupWindow
): View.OnClickListener {

    override fun onClick(view: View?) {
        pricePopupWindow.setOnClickConfirm(view, object :PricePopupWindow.OnClick {
            override fun onClick(
                predictBeforeAmount: String,
                predictShippingAmount: String,
                predictAfterAmount: String,
                predictAmount: String
            ) {
                // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
                activity.findViewById<ImageView>(R.id.ivTotal).visibility = View.INVISIBLE

                activity.predictAfterAmount = predictAfterAmount
                activity.predictAmount = predictAmount
                activity.predictBeforeAmount = predictBeforeAmount
                activity.predictShippingAmount = predictShippingAmount

                activity.findViewById<TextView>(R.id.tvTotal).text = activity.predictAmount
            }
        })
    }

}
