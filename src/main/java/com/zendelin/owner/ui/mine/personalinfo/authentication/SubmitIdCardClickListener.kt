/*
 * Builds a UserShipperAuth from AuthenticationActivity's fields and two text inputs, then passes
 * it to the activity's view model. Submission stops with a toast unless both card-side values are
 * non-empty, checked front first, so only one missing side is reported per click.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.view.View
import android.widget.EditText
import com.zendelin.owner.R
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.UserShipperAuth

/**
 * 身份认证的监听器
 */
internal class SubmitIdCardClickListener(private val activity: AuthenticationActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        if (activity.idCardFront.isEmpty()) {
            "请上传身份证人像面".showToast()
            return
        }
        if (activity.idCardBack.isEmpty()) {
            "请上传身份证国徽面".showToast()
            return
        }
        val userShipperAuth = UserShipperAuth()
        userShipperAuth.address = activity.address                 // 地址
        userShipperAuth.birth = activity.birth                     // 生日
        // Name and ID number are the only values read from the screen at click time; both are
        // trimmed of surrounding whitespace.
        userShipperAuth.idCard = activity.findViewById<EditText>(R.id.etIdCard).text.toString().trim() // 身份证
        userShipperAuth.idCardBack = activity.idCardBack           // 身份证国徽面
        userShipperAuth.idCardFront = activity.idCardFront // 身份证人像面
        userShipperAuth.idEffectiveDate = activity.idEffectiveDate // 身份证有效期限
        userShipperAuth.signOrgan = activity.signOrgan             // 签发机关
        userShipperAuth.nation = activity.nation                   // 民族
        userShipperAuth.sex = activity.sex                         // 性别
        userShipperAuth.userName = activity.findViewById<EditText>(R.id.etUserName).text.toString().trim() // 姓名
        // When no authId is stored, the empty default is sent as the id.
        userShipperAuth.id = sharedPreferences.getString("authId", "") // 若是已经有认证则传其id进行修改
        activity.viewModel.getAuthData(userShipperAuth)
    }
}
