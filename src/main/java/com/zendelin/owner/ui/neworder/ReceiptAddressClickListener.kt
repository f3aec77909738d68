/*
 * Opens AddressActivity with isSelect set to true, so that its result returns to NewOrderActivity
 * with request code 1003.
 */
package com.zendelin.owner.ui.neworder

import android.content.Intent
import android.view.View
import com.zendelin.owner.ui.mine.address.AddressActivity

class ReceiptAddressClickListener(val activity: NewOrderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        //选择地址
        val intent = Intent(activity, AddressActivity::class.java)
        intent.putExtra("isSelect",true)
        activity.startActivityForResult(intent, 1003)
    }
}
