/*
 * Runs the phone-number login screen, where a user requests a verification code and then signs in
 * with it. A single click handler validates the fields and passes requests to PhoneViewModel. Two
 * LiveData observers turn the results into toasts or into navigation. Requesting a code and
 * logging in are separate actions, and the code does not require one to happen before the other. A
 * successful login saves the token and phone in shared preferences, opens MainActivity and closes
 * this screen.
 */
package com.zendelin.owner.ui.login.phone

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.setOnClickListener
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.GlobalUtil
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler

class PhoneLoginActivity : BaseActivity() {
    companion object {
        /**
         * Launches this screen with a plain intent that carries no extras, so all input comes from
         * the user.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }
    }

    /**
     * Lazy, so the factory from InjectorUtil is only used on first access. ViewModelProvider keeps
     * the same instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getPhoneViewModelFactory()).get(
            PhoneViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmer(false)
        setContentView(R.layout.activity_login_phone)
        ImmersionBar.with(this).init()
    }

    override fun setupViews() {
        super.setupViews()
        val tvSelect = findViewById<TextView>(R.id.tvSelect)

        // Assigning the flags directly leaves the underline flag as the only paint flag, so the
        // text is drawn underlined.
        tvSelect.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        initListener()
    }

    private fun initListener() {
        // One listener serves all three views. It picks the action by comparing the clicked view
        // with each view looked up by id.
        setOnClickListener(findViewById<TextView>(R.id.tvVerificationCode), findViewById<TextView>(R.id.tvLogin), findViewById<TextView>(R.id.tvSelect)) {
            // The clicked view is the receiver, so activity views are looked up explicitly
            when (it) {
                this@PhoneLoginActivity.findViewById<TextView>(R.id.tvVerificationCode) -> {
                    val phone = this@PhoneLoginActivity.findViewById<EditText>(R.id.etPhone).text.toString().trim()
                    // Empty or badly shaped numbers show a toast and stop here, so no code request
                    // is sent.
                    if (!RegexUtils.isMobileSimple(phone)) {
                        "请输入手机号".showToast()
                        return@setOnClickListener
                    }
                    viewModel.getVerificationCode(phone)
                }
                this@PhoneLoginActivity.findViewById<TextView>(R.id.tvLogin) -> {
                    val verificationCode = this@PhoneLoginActivity.findViewById<EditText>(R.id.etVerificationCode).text.toString().trim()
                    // Only emptiness is checked for the code. The phone is taken from its field
                    // when the button is clicked.
                    if (verificationCode.isEmpty()) {
                        "请输入验证码".showToast()
                        return@setOnClickListener
                    }

                    // Device details sent with the login request. The type is fixed to "Android".
                    val mUserShipperDevice = UserShipperVo.UserShipperDevice()
                    mUserShipperDevice.deviceId = GlobalUtil.getDeviceSerial()
                    mUserShipperDevice.deviceMod = GlobalUtil.getDeviceModel()
                    mUserShipperDevice.type = "Android"
                    mUserShipperDevice.version = GlobalUtil.getAppVersionName()

                    val mUserShipper = UserShipperVo()
                    mUserShipper.phone = this@PhoneLoginActivity.findViewById<EditText>(R.id.etPhone).text.toString().trim()
                    mUserShipper.userShipperDevice = mUserShipperDevice
                    mUserShipper.verificationCode = verificationCode

                    viewModel.getLoginData(mUserShipper)
                }
                this@PhoneLoginActivity.findViewById<TextView>(R.id.tvSelect) -> {
                    // Closes this screen and returns to the previous activity in the back stack.
                    finish()
                }
            }

        }


        viewModel.data.observe(this, androidx.lifecycle.Observer {
            // getOrNull gives null for a failed Result. The exception is then turned into a tip by
            // ResponseHandler.
            it.getOrNull().let { data ->
                if (data == null) {
                    ResponseHandler.getFailureTips(it.exceptionOrNull()).showToast()
                    return@Observer
                }
                // Success is the string "200". For any other code, the server's message is shown
                // instead.
                if (data.code == "200") {
                    "验证码已发送".showToast()
                } else {
                    data.message.showToast()
                }
            }
        })

        viewModel.loginData.observe(this, androidx.lifecycle.Observer {
            it.getOrNull().let { data ->
                if (data == null) {
                    ResponseHandler.getFailureTips(it.exceptionOrNull()).showToast()
                    return@Observer
                }
                if (data.code == "200") {
                    sharedPreferences.editor {
                        putString("token", data.token)
                    }
                    sharedPreferences.editor {
                        // The phone is read from the field again when the response arrives, so an
                        // edit made while waiting is what gets stored.
                        putString("phone", findViewById<EditText>(R.id.etPhone).text.toString().trim())
                    }
                    // 进入首页
                    val intent = Intent(this, MainActivity::class.java)
                    intent.action = "init"
                    intent.putExtra("isShow",true)
                    startActivity(intent)
                    // Finishing removes the login screen, so pressing back from MainActivity does
                    // not return here.
                    finish()
                } else {
                    data.message.showToast()
                }
            }
        })
    }
}
