/*
 * Reuses the count popup for the contact phone field. The current trimmed tvPhone text seeds the
 * popup, and the confirmed entry replaces it and hides ivPhone.
 */
package com.zendelin.owner.ui.neworder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendelin.owner.R

class PhoneClickListener(val activity: NewOrderActivity,private val numPopupWindow:NumPopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {

        val tvPhone = activity.findViewById<TextView>(R.id.tvPhone)
        val phone = tvPhone.text.toString()

        numPopupWindow.setOnClickConfirm(
            "请输入联系方式",
            "请输入联系方式",
            phone.trim(),
            v,
            object : NumPopupWindow.OnClick {
                // The parameter keeps the name num from the shared NumPopupWindow.OnClick
                // interface; here it carries the phone entry.
                override fun onClick(num: String) {
                    val ivPhone = activity.findViewById<ImageView>(R.id.ivPhone)
                    // INVISIBLE keeps the icon's space, so the row layout doesn't shift.
                    ivPhone.visibility = View.INVISIBLE
                    val tvPhone = activity.findViewById<TextView>(R.id.tvPhone)
                    tvPhone.text = num
                }
            }
        )
    }
}
