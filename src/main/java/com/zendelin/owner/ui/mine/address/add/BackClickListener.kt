/*
 * Handles the back button on the add/edit address screen. If name and phone are non-empty and a
 * region is chosen, it asks in a TipPopupWindow whether to save; otherwise it closes the activity.
 * Confirming builds an EditAddress (when isEdit) or a UserShipperAddress from the form fields and
 * the activity's province, city, area and id, then passes it to the activity's viewModel.
 * Declining closes the activity. This listener does not call finish after a save.
 */
package com.zendelin.owner.ui.mine.address.add

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.EditAddress
import com.zendelin.owner.logic.model.UserShipperAddress
import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class BackClickListener(
    val activity: AddAddressActivity,
    private val tip: TipPopupWindow,
    val isEdit: Boolean
) : View.OnClickListener {
    override fun onClick(it: View) {
        val name = activity.findViewById<EditText>(R.id.etName).text.toString().trim()
        val phone = activity.findViewById<EditText>(R.id.etPhone).text.toString().trim()
        // Ask whether to save only when name, phone and region are all filled in
        if (name.isNotEmpty() && phone.isNotEmpty() && activity.findViewById<TextView>(R.id.tvAddress).text != "所在地区") {
            // The popup is anchored to the clicked view. Its callback runs later, so name and
            // phone keep their values from this click, while the address field is read again when
            // the user confirms.
            tip.setData("是否保存本次编辑结果？", "不保存", "保存",it, object : TipPopupWindow.OnClickAction {
                override fun onClickAction(isCancel: Boolean, isConfirm: Boolean) {
                    if (isConfirm) {
                        if(isEdit){
                            val data = EditAddress()
                            data.address = activity.findViewById<EditText>(R.id.etAddress).text.toString().trim()
                            data.area = activity.area
                            data.city = activity.city
                            data.phone = phone
                            data.id = activity.id
                            data.province = activity.province
                            data.realName = name
                            // Only the edit request carries a user id, read from the shared "id"
                            // preference, and the activity's record id.
                            data.userId = sharedPreferences.getString("id", "")
                            activity.viewModel.getEditAddressData(data)
                        } else{
                            val data = UserShipperAddress()
                            data.realName = name
                            data.phone = phone
                            data.province = activity.province
                            data.city = activity.city
                            data.area = activity.area
                            data.address = activity.findViewById<EditText>(R.id.etAddress).text.toString().trim()
                            activity.viewModel.getAddressData(data)
                        }
                    } else {
                        // Any answer other than confirm, including cancel, drops the edits and
                        // closes the screen.
                        activity.finish()
                    }
                }
            })
        } else {
            activity.finish()
        }

    }
}
