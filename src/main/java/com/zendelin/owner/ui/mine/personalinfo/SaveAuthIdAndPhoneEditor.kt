/*
 * Writes the auth record id and the phone from the loaded user info into a preferences editor.
 * Saving them depends on the caller applying or committing that editor.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.content.SharedPreferences
import com.zendelin.owner.logic.model.UserShipperInfoVo

internal class SaveAuthIdAndPhoneEditor(private val info: UserShipperInfoVo) :
    Function1<SharedPreferences.Editor, Unit> {
    override fun invoke(it: SharedPreferences.Editor) {
        it.putString("authId", info.data.userShipperAuth.id)
        it.putString("phone", info.data.phone)
    }
}
