/*
 * Completes a WeChat login by binding a phone number. The companion starter passes a UserShipperVo
 * into this screen. Click handlers check the phone and code fields and send requests to the view
 * model, and two LiveData observers handle the replies. A verification-code reply only shows a
 * toast. A bind reply with code "200" saves the token and phone in shared preferences, opens
 * MainActivity and closes this screen.
 */
package com.zendelin.owner.ui.login.wechat

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.setOnClickListener
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import androidx.lifecycle.ViewModelProvider

/**
 * 微信登录页.
 */
class WeChatLoginActivity : BaseActivity() {

    companion object {
        /**
         * The UserShipperVo travels as an Intent extra under the key "userShipperVo", which
         * initListener reads back, so both key strings must stay identical.
         */
        fun start(context: Context, userShipperVo: UserShipperVo) {
            val intent = Intent(context, WeChatLoginActivity::class.java)
            intent.putExtra("userShipperVo", userShipperVo)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the ViewModelProvider is only queried on first use, after the activity exists; the
     * factory comes from InjectorUtil.
     */
    private val viewModel: WeChatLoginViewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getWeChatLoginViewModelFactory()).get(WeChatLoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmer(false)
        setContentView(R.layout.activity_login_wechat)
        ImmersionBar.with(this).init()
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.tvSelect).paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        initListener()

    }

    private fun initListener() {
        // The non-null assertion throws if the activity was started without this extra, for
        // example when start was not used.
        val userShipperVo = intent.getParcelableExtra<UserShipperVo>("userShipperVo")!!
        setOnClickListener(
            findViewById<TextView>(R.id.tvVerificationCode),
            findViewById<TextView>(R.id.tvBind),
            findViewById<TextView>(R.id.tvSelect)
        ) {
            when (it) {
                findViewById<TextView>(R.id.tvVerificationCode) -> {
                    val phone =
                        findViewById<EditText>(R.id.etPhone)
                            .text.toString().trim()
                    // isMobileSimple rejects an empty or malformed number, so a blank field shows
                    // the prompt and no request is sent.
                    if (!RegexUtils.isMobileSimple(phone)) {
                        "请输入手机号".showToast()
                        return@setOnClickListener
                    }
                    viewModel.getVerificationCode(phone)
                }
                findViewById<TextView>(R.id.tvBind) -> {
                    val code =
                        findViewById<EditText>(R.id.etVerificationCode)
                            .text.toString().trim()
                    if (code.isEmpty()) {
                        "请输入验证码".showToast()
                        return@setOnClickListener
                    }
                    // The phone is read again here and is not re-checked, so the current field
                    // content is sent with the code; the object taken from the intent is changed
                    // in place.
                    userShipperVo.phone = findViewById<EditText>(R.id.etPhone)
                        .text.toString().trim()
                    userShipperVo.verificationCode = code
                    viewModel.getWxBindPhone(userShipperVo)
                }
                findViewById<TextView>(R.id.tvSelect) -> {
                    finish()
                }
            }
        }
        viewModel.data.observe(this) { result ->
            val codeVo = result.getOrNull()
            // A failed Result holds no value, so the failure text from ResponseHandler is shown
            // and the observer returns early.
            codeVo ?: return@observe ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()

            // Only code "200" counts as sent; any other code shows the server's message instead.
            if (codeVo.code == "200") {
                "验证码已发送".showToast()
            } else {
                codeVo.message.showToast()
            }
        }
        viewModel.wxLiveData.observe(this) { result ->

            val userVo = result.getOrNull()
            userVo ?: return@observe ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()

            if (userVo.code == "200") {

                // The phone stored is read from the field at this moment, not taken from
                // userShipperVo.
                sharedPreferences.editor { putString("token", userVo.token) }
                sharedPreferences.editor { putString("phone",findViewById<EditText>(R.id.etPhone).text.toString().trim() ) }

                val intent = Intent(this, MainActivity::class.java)
                // The "init" action and the isShow flag are passed on to MainActivity; finish then
                // closes this screen.
                intent.action = "init"
                intent.putExtra("isShow", true)
                startActivity(intent)
                finish()
            } else {
                userVo.message.showToast()
            }
        }
    }


}
