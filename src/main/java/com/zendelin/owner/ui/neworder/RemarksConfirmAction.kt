/*
 * Handles the remarks popup's confirm action. It hides the remarks icon and writes the entered
 * text into the remarks label of the activity held by clickListener.
 */
package com.zendelin.owner.ui.neworder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendelin.owner.R

internal class RemarksConfirmAction(private val clickListener: RemarksClickListener): RemarksPopupWindow.OnClick {
    override fun onClick(remarks: String) {
        // INVISIBLE keeps the icon's space in the layout, so the row does not shift.
        clickListener.activity.findViewById<ImageView>(R.id.ivRemarks).visibility = View.INVISIBLE
        clickListener.activity.findViewById<TextView>(R.id.tvRemarks).text = remarks
    }
}
