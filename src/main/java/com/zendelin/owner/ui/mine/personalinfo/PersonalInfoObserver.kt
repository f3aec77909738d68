/*
 * Shows the signed-in shipper's profile in PersonalInfoActivity each time a new Result arrives. A
 * failed Result shows a toast and stops the refresh animation. A success with server code "200"
 * fills in the name, gender, masked phone, verification states and email. It then records the
 * response in shared preferences and binds the row click listeners. Views are looked up by id on
 * every update, so the observer keeps no view state of its own.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.util.ResponseHandler
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Holds the activity so that every update can find its views again. The observer itself is passed
 * to each click listener as its owner.
 */
internal class PersonalInfoObserver(val activity: PersonalInfoActivity) :
    Observer<Result<UserShipperInfoVo>> {

    @SuppressLint("SetTextI18n")
    override fun onChanged(result: Result<UserShipperInfoVo>) {
        // A failed Result yields null here, so null means the request threw. The exception is read
        // back out below to build the toast text.
        val response = result.getOrNull()
        if (response == null) {
            ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            // Stops the pull-to-refresh header or footer, so the spinner does not keep running
            // after a failed request.
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
            return
        }
        // The server status is compared as a string. Any other value skips all view updates and
        // only shows the server's message.
        if (response.code == "200") {
            // phone is copied out of the apply block so it can be masked and handed to the phone
            // listener later. It is shown as its first three characters, four asterisks, then
            // everything from index 7, so 12345678901 becomes 123****8901.
            var phone = ""
            response.data.apply {
                // 手机号
                phone = this.phone
                // 用户名
                if (this.userName.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.tvUserName).text = this.userName
                } else {
                    // When the user name is empty, the full unmasked phone number is shown in its
                    // place.
                    activity.findViewById<TextView>(R.id.tvUserName).text = phone
                }
                // 性别
                activity.findViewById<TextView>(R.id.tvSex).text = this.userShipperAuth.sex

            }
            // 手机号
            activity.findViewById<TextView>(R.id.tvPhone).text = "${phone.substring(0, 3)}****${
                phone.substring(
                    7,
                    phone.length
                )
            }"
            // 身份认证
            when (response.data.userShipperAuth.idAuth) {
                // idAuth picks the label and text color for states 0 to 3. Any other value leaves
                // tvAuth exactly as it was.
                0 -> {
                    activity.findViewById<TextView>(R.id.tvAuth).text = "去实名"
                    activity.findViewById<TextView>(R.id.tvAuth).setTextColor(ContextCompat.getColor(activity, R.color.text_9))
                }
                1 -> {
                    activity.findViewById<TextView>(R.id.tvAuth).text = "已实名"
                    activity.findViewById<TextView>(R.id.tvAuth).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorAccent
                        )
                    )
                    // Only the verified state hides ivAuth. The other branches leave its
                    // visibility unchanged.
                    activity.findViewById<ImageView>(R.id.ivAuth).visibility = View.GONE
                }
                2 -> {
                    activity.findViewById<TextView>(R.id.tvAuth).text = "审核中"
                    activity.findViewById<TextView>(R.id.tvAuth).setTextColor(ContextCompat.getColor(activity, R.color.text_f9))
                }
                3 -> {
                    activity.findViewById<TextView>(R.id.tvAuth).text = "审核失败"
                    activity.findViewById<TextView>(R.id.tvAuth).setTextColor(ContextCompat.getColor(activity, R.color.text_e6))
                }
                else -> {
                }
            }
            // 认证
            val companyAuth = response.data.userShipperAuth.companyAuth
            // companyAuth uses the same four states with its own labels. Unmatched values leave
            // tvCompanyAuth unchanged.
            when (companyAuth) {
                0 -> {
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).text = "未认证"
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_9
                        )
                    )
                }
                1 -> {
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).text = "认证成功"
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorAccent
                        )
                    )
                }
                2 -> {
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).text = "审核中"
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_f9
                        )
                    )
                }
                3 -> {
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).text = "审核失败"
                    activity.findViewById<TextView>(R.id.tvCompanyAuth).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.text_e6
                        )
                    )
                }
                else -> {
                }
            }
            // 邮箱
            activity.findViewById<TextView>(R.id.tvEmail).text =
                if (response.data.email.isEmpty()) "去填写" else response.data.email

            // sp中记录个人信息
            sharedPreferences.editor(SaveAuthIdAndPhoneEditor(response))

            // 各项点击监听
            activity.findViewById<LinearLayout>(R.id.llPhone).setOnClickListener(ChangePhoneClickListener(this, phone))
            // Listeners are set again on each successful load and replace the earlier ones. Each
            // click therefore acts on the latest response.
            activity.findViewById<LinearLayout>(R.id.llIdentification).setOnClickListener(IdentificationClickListener(this, response))
            activity.findViewById<LinearLayout>(R.id.llCertification).setOnClickListener(CertificationClickListener(this, response))
            activity.findViewById<LinearLayout>(R.id.llBind).setOnClickListener(AccountBindClickListener(this, response))
        } else {
            // The views keep whatever they showed before, and only the server's message is
            // toasted.
            response.message.showToast()
        }
    }
}
