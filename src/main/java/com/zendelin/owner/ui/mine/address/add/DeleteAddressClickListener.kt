/*
 * Asks for confirmation before deleting an address. A click recolors the popup's positive button
 * and shows the delete prompt anchored to the clicked view. DeleteAddressConfirmAction, which
 * receives this listener, handles the answer.
 */
package com.zendelin.owner.ui.mine.address.add

import android.view.View
import androidx.core.content.ContextCompat
import com.zendelin.owner.R
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class DeleteAddressClickListener(
    val activity: AddAddressActivity,
    val tip: TipPopupWindow,
    val address: UserShipperAddress
) : View.OnClickListener {
    override fun onClick(it: View) {
        tip.setPositiveTextColor(ContextCompat.getColor(activity, R.color.text_e6))
        tip.setData("确定删除该地址吗？", "取消","删除", it, DeleteAddressConfirmAction(this))
    }
}
