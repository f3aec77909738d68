/*
 * Changes the user's phone number. The new number gets a verification code, then the old number,
 * new number and code are sent together. The old number arrives as an extra and falls back to an
 * empty string. Two live data streams report the code request and the change; only a successful
 * change stores the number locally, opens the success screen and finishes.
 */
package com.zendelin.owner.ui.mine.personalinfo.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.LoginUserVo
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_confirm_phone.*

class ConfirmPhoneActivity : BaseActivity() {

    companion object {
        fun start(context: Context, phone: String) {
            val intent = Intent(context, ConfirmPhoneActivity::class.java)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmPhoneViewModelFactory()).get(ConfirmPhoneViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_phone)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "更换号码"
        val oldPhone = intent.getStringExtra("phone") ?: ""

        tvCode.setOnClickListener {
            val newPhone = etPhone.text.toString().trim()
            // Uses RegexUtils' simple mobile-number check; an invalid number sends no code
            // request.
            if (RegexUtils.isMobileSimple(newPhone)) {
                viewModel.getVerificationCode(newPhone)
            } else {
                "请输入正确的手机号".showToast()
            }
        }

        tvConfirm.setOnClickListener {
            val newPhone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            // The checks run in order, so a bad number is reported before a missing code. The code
            // is only checked for being non-empty, and confirming does not require that a code was
            // requested from this screen.
            when {
                !RegexUtils.isMobileSimple(newPhone) -> "请输入正确的手机号".showToast()
                code.isEmpty() -> "请输入验证码".showToast()
                else -> viewModel.getEditData(LoginUserVo(oldPhone = oldPhone, newPhone = newPhone, verificationCode = code))
            }
        }

        viewModel.data.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                "验证码已发送".showToast()
            } else {
                response.message.showToast()
            }
        })

        viewModel.editData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                // The stored number is read from the input again when the response arrives, not
                // taken from the request that was sent.
                sharedPreferences.editor { putString("phone", etPhone.text.toString().trim()) }
                SubmittedSuccessfullyActivity.start(this, false)
                finish()
            } else {
                response.message.showToast()
            }
        })
    }
}
