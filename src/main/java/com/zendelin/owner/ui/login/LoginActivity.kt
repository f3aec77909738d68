/*
 * Runs the login screen, with two ways in: WeChat authorization through UMeng's share API, or a
 * separate phone login screen. A WeChat tap asks UMeng for the user's profile. The returned map
 * and this device's details are packed into a UserShipperVo and sent through the view model. Its
 * wxLiveData result either opens WeChatLoginActivity or shows a toast. A second route through the
 * WXObserver callback turns a SendAuth code into an access token and then a user-info request,
 * using chained LiveData observers.
 */
package com.zendelin.owner.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gyf.immersionbar.ImmersionBar
import com.zendelin.owner.R
import com.zendelin.owner.extension.setOnClickListener
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.AccessTokenParam
import com.zendelin.owner.logic.model.UserInfoParam
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.login.phone.PhoneLoginActivity
import com.zendelin.owner.ui.login.wechat.WeChatLoginActivity
import com.zendelin.owner.ui.wechat.WeChatController
import com.zendelin.owner.util.ActivityCollector
import com.zendelin.owner.util.GlobalUtil
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * resp and error are the WXObserver callbacks; everything else is driven by view clicks and UMeng
 * listener callbacks.
 */
class LoginActivity : BaseActivity(), WeChatController.WXObserver {

    companion object {
        /**
         * Starts the screen with no intent action, so the stack cleanup in onCreate is skipped.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Built lazily on first access. ViewModelProvider hands back the same LoginViewModel for this
     * activity scope, so LiveData observers persist across calls.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getLoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val action = intent.action
        // Close every activity stacked below this one when started as the initial screen
        if ("initActivity" == action) {
            // Finishes each activity listed before this one and stops on reaching this one.
            // References already cleared return null and are skipped by the safe call.
            for (ref in ActivityCollector.getActivities()) {
                if (ref.get() == this) {
                    break
                }
                ref.get()?.finish()
            }
        }
        setImmer(false)
        setContentView(R.layout.activity_login)

        ImmersionBar.with(this).init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setupViews() {
        super.setupViews()
        initListener()
    }

    private fun initListener() {
        setOnClickListener(
            findViewById<TextView>(R.id.tvWeChat),
            findViewById<TextView>(R.id.tvPhone)
        ) {
            // The clicked view is matched by identity against fresh lookups of the same ids. These
            // are the same objects registered above, so each branch fires for its own view.
            when (it) {
                this@LoginActivity.findViewById<TextView>(R.id.tvWeChat) -> {
                    tryLogin(this@LoginActivity, SHARE_MEDIA.WEIXIN)
                }
                this@LoginActivity.findViewById<TextView>(R.id.tvPhone) -> {
                    PhoneLoginActivity.start(this@LoginActivity)
                }
            }
        }
        // 设置用户协议和隐私政策
        val sourceString = "同意《星河通许可及服务协议》及《隐私政策》"
        // Each span starts where its title is found. For example, aIndex is 3, just after "同意《",
        // and the 10-character title runs to 13; bIndex is 16. If either title text stops
        // appearing in sourceString, indexOf returns -1 and setSpan throws.
        val aIndex = sourceString.indexOf("星河通许可及服务协议")
        val bIndex = sourceString.indexOf("隐私政策")
        val spannable = SpannableStringBuilder(sourceString)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                WebViewActivity.start(
                    this@LoginActivity,
                    "星河通许可及服务协议",
                    "http://xinghetong.example/statics/softwareLicense.html"
                )
            }

            // Draws the link in the primary color with an underline instead of the default link
            // styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.colorPrimary)
                ds.isUnderlineText = true
            }
        }, aIndex, aIndex + "星河通许可及服务协议".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                WebViewActivity.start(
                    this@LoginActivity,
                    "星河通许隐私政策",
                    "http://xinghetong.example/statics/privacyAgreement.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.colorPrimary)
                ds.isUnderlineText = true
            }
        }, bIndex, bIndex + "隐私政策".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val textView = findViewById<TextView>(R.id.tvTip)
        textView.text = spannable
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private val umAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: Map<String, String>
        ) {
            // Keys absent from the UMeng map come back as null and are passed on unchanged.
            val id = data["openid"]
            val name = data["name"]
            val unionid = data["unionid"]
            val profileImgUrl = data["profile_image_url"]
            val gender = data["gender"]
            val province = data["province"]
            val city = data["city"]
            val screenName = data["screen_name"]
            // Defaults to 1: "女" gives 0, while "男", null or any other value leaves 1.
            var sex = 1
            when (gender) {
                "男" -> sex = 1
                "女" -> sex = 0
            }
            // Only WeChat results are forwarded; a completion from any other platform does
            // nothing.
            if (platform === SHARE_MEDIA.WEIXIN) {
                this@LoginActivity.WechatLogin(
                    id,
                    name,
                    profileImgUrl,
                    sex,
                    unionid,
                    province,
                    city,
                    screenName
                )
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            "授权失败".showToast()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            "取消授权".showToast()
        }
    }

    /**
     * The profile arrives asynchronously through umAuthListener. UMeng needs onActivityResult to
     * be forwarded for that callback to fire.
     */
    private fun tryLogin(activity: Activity, platform: SHARE_MEDIA) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, umAuthListener)
    }

    /**
     * Assigned in WechatLogin before the observer is registered, so the observer always reads the
     * most recent request object.
     */
    private lateinit var wxUserShipperVo: UserShipperVo

    private fun WechatLogin(
        openid: String?,
        name: String?,
        profile_image_url: String?,
        sex: Int?,
        unionid: String?,
        province: String?,
        city: String?,
        screenName: String?
    ) {
        // Device details go with every WeChat login request, alongside the profile fields.
        val device = UserShipperVo.UserShipperDevice()
        device.deviceId = GlobalUtil.getDeviceSerial()
        device.deviceMod = GlobalUtil.getDeviceModel()
        device.type = "Android"
        device.version = GlobalUtil.getAppVersionName()
        val userShipperVo = UserShipperVo()
        userShipperVo.openid = openid
        userShipperVo.userName = name
        userShipperVo.headPhoto = profile_image_url
        userShipperVo.sex = sex
        userShipperVo.unionid = unionid
        userShipperVo.province = province
        userShipperVo.city = city
        userShipperVo.nickName = screenName
        userShipperVo.userShipperDevice = device
        viewModel.getWeChatLogin(userShipperVo)
        wxUserShipperVo = userShipperVo
        // The hasObservers guard registers a single observer for the activity's lifetime, so
        // repeated logins reuse it instead of stacking duplicates. A "200" code opens the next
        // screen with the saved request. Any other code toasts the server message, and a failed
        // result toasts ResponseHandler's tip.
        if (!viewModel.wxLiveData.hasObservers()) viewModel.wxLiveData.observe(this, Observer { result ->
            result.getOrNull()?.let {
                if (it.code == "200") {
                    WeChatLoginActivity.start(this, wxUserShipperVo)
                } else {
                    it.message.showToast()
                }
            } ?: ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result back to UMeng so the pending authorization can finish and call
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private var isBind = false
    /**
     * A null or non-SendAuth response makes the cast throw. The mapped text below is only used
     * when errCode is not ERR_OK.
     */
    override fun resp(baseResp: BaseResp?) {
        val authResp = baseResp as SendAuth.Resp
        val errCode = authResp.errCode
        val errStr = authResp.errStr
        val code = authResp.code

        val result = when (errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                "用户取消"
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                "拒绝授权"
            }
            else -> {
                "微信登录失败"
            }
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // While isBind is true, a successful authorization is ignored and no token is
            // requested.
            if (isBind) {return}
            getToken(code)
        } else {
            result.showToast()
        }
    }

    /**
     * Exchanges the WeChat authorization code for an access token, using the app id and secret
     * held by WeChatController.
     */
    private fun getToken(code: String?) {
        val param = AccessTokenParam()
        param.appid = WeChatController.id
        param.secret = WeChatController.appSecret
        param.code = code
        param.grant_type = "authorization_code"
        viewModel.getAccessToken(param)
        // Same one-time registration guard as wxLiveData. The user-info observer nested inside is
        // guarded too, so later token results only trigger a new getUserInfo call.
        if (!viewModel.accessTokenLiveData.hasObservers()) viewModel.accessTokenLiveData.observe(this, Observer { result ->
            val wXLoginResp = result.getOrNull()
            if (wXLoginResp != null) {
                val param = UserInfoParam()
                param.appid = wXLoginResp.openid
                param.refresh_token = wXLoginResp.access_token
                viewModel.getUserInfo(param)
                if (!viewModel.userInfoLiveData.hasObservers()) viewModel.userInfoLiveData.observe(this, Observer { result ->
                    val userInfo = result.getOrNull()
                })
            }
        })
    }

    /**
     * Shows the WeChat error message when one is given; a null message shows nothing.
     */
    override fun error(code: Int, message: String?) {
        message?.showToast()
    }
}
