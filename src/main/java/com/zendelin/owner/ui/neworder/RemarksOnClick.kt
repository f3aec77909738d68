package com.zendelin.owner.ui.neworder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendelin.owner.R

internal class RemarksOnClick(private val outer: RemarksConfirmListener): RemarksPopupWindow.OnClick {
    override fun onClick(remarks: String) {
        outer.activity.findViewById<ImageView>(R.id.ivRemarks).visibility = View.INVISIBLE
        outer.activity.findViewById<TextView>(R.id.tvRemarks).text = remarks
    }
}
