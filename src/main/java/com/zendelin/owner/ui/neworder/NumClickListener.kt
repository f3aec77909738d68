/*
 * Lets the user edit the container count shown in tvNum through a shared popup, which is seeded
 * with the current trimmed text. When the user confirms, the callback writes the entered value
 * into tvNum and hides ivNum.
 */
package com.zendelin.owner.ui.neworder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendelin.owner.R

class NumClickListener(val activity: NewOrderActivity,private val numPopupWindow:NumPopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {

        val tvNum = activity.findViewById<TextView>(R.id.tvNum)
        val num = tvNum.text.toString()

        numPopupWindow.setOnClickConfirm(
            "请输入集装箱数量",
            "请输入集装箱数量",
            num.trim(),
            v,
            object : NumPopupWindow.OnClick {
                override fun onClick(num: String) {
                    val ivNum = activity.findViewById<ImageView>(R.id.ivNum)
                    // INVISIBLE keeps the icon's space, so the row layout doesn't shift.
                    ivNum.visibility = View.INVISIBLE
                    val tvNum = activity.findViewById<TextView>(R.id.tvNum)
                    tvNum.text = num
                }
            }
        )
    }
}
