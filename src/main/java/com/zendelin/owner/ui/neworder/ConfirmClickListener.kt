/*
 * Validates the new-order form and, when every check passes, opens ChecklistActivity with a filled
 * PlaceOrderParam and display strings. The values come from NewOrderActivity's fields and from
 * text views read at click time. The checks run in a fixed order, and the first one that fails
 * shows a toast and returns, so nothing is launched.
 */
package com.zendelin.owner.ui.neworder

import android.view.View
import android.widget.TextView

import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.ui.neworder.checklist.ChecklistActivity

class ConfirmClickListener(
    private val activity: NewOrderActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The param is built up front but only filled once every check below has passed.
        val param = PlaceOrderParam()

        if (activity.categoryId.isNullOrEmpty()) {
            "请选择品类".showToast()
            return
        }

        if (activity.containerModel.isNullOrEmpty()) {
            "请选择集装箱尺寸".showToast()
            return
        }

        val containerNum = activity.findViewById<TextView>(R.id.tvNum).text.toString().trim()
        if (containerNum.isEmpty()) {
            "请输入集装箱数量".showToast()
            return
        }

        // A null id compares as not false, so null counts as empty, just as isNullOrEmpty does.
        if (activity.deliveryAddressId?.isEmpty() != false) {
            "请选择发货地址".showToast()
            return
        }

        if (activity.receiveAddressId?.isEmpty() != false) {
            "请选择收货地址".showToast()
            return
        }

        if (activity.deliveryDate.isNullOrEmpty()) {
            "请选择开始日期".showToast()
            return
        }

        val phone = activity.findViewById<TextView>(R.id.tvPhone).text.toString().trim()
        if (phone.isEmpty()) {
            "请输入下单手机号".showToast()
            return
        }

        if (activity.predictAmount.isNullOrEmpty()) {
            "请输入预估价格".showToast()
            return
        }

        // Runs after all the presence checks and compares as a BigInteger, so long digit strings
        // cannot overflow: "40" passes and "41" is rejected.
        if (containerNum.toBigInteger() > 40.toBigInteger()) {
            "单次集装箱数量不能大于40".showToast()
            return
        }

        param.categoryId = activity.categoryId
        param.containerModel = activity.containerModel
        param.containerNum = containerNum
        param.deliveryAddressId = activity.deliveryAddressId
        param.deliveryDate = activity.deliveryDate
        // deliveryTime is never validated above; whatever the activity holds is copied as is.
        param.deliveryTime = activity.deliveryTime
        param.phone = phone
        param.predictAfterAmount = activity.predictAfterAmount
        param.predictAmount = activity.predictAmount
        param.predictBeforeAmount = activity.predictBeforeAmount
        param.predictShippingAmount = activity.predictShippingAmount
        param.receiveAddressId = activity.receiveAddressId
        // Remarks are optional and untrimmed, so an empty string is allowed.
        param.remarks = activity.findViewById<TextView>(R.id.tvRemarks).text.toString()

        // Rejoin the delivery date parts with '/' and append the delivery time
        val split = activity.deliveryDate!!.split("-")
        // deliveryDate is known to be non-null from the earlier check, but it must split into at
        // least three dash-separated parts, for example "Y-M-D" with time T becomes "Y/M/D T".
        val time = split[0] + "/" + split[1] + "/" + split[2] + " " + activity.deliveryTime

        // These view texts are only for display on the checklist screen, while the param carries
        // the matching ids.
        val categoryName = activity.findViewById<TextView>(R.id.tvCategoryName).text.toString()
        val deliveryAddress = activity.findViewById<TextView>(R.id.tvDeliveryAddress).text.toString()
        val receiptAddress = activity.findViewById<TextView>(R.id.tvReceiptAddress).text.toString()

        ChecklistActivity.start(activity, categoryName, param, time, deliveryAddress, receiptAddress)
    }
}
