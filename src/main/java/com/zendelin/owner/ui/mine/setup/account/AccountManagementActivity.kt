/*
 * Shows whether the account is bound to WeChat and lets the user bind or unbind it. A tap checks
 * isBindWx: when bound it asks for confirmation and then calls getUnbingWx, otherwise it starts
 * WeChat authorization through UMShareAPI. umAuthListener turns the returned user fields into a
 * UserShipperVo for getBingWx. Bind and unbind results go to one shared observer, which reloads
 * the status on code "200". The status observer then copies isBindWx from the response and sets
 * the label.
 */
package com.zendelin.owner.ui.mine.setup.account

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.UserShipperVo
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler

import kotlinx.android.synthetic.main.activity_account_management.*

/**
 * 账号绑定（微信）
 */
class AccountManagementActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountManagementActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getAccountManagementViewModelFactory()).get(AccountManagementViewModel::class.java)
    }

    // 1 means bound and any other value means unbound. It stays 0 until the first status response
    // arrives, so a tap before then always starts authorization.
    private var isBindWx = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_management)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "账号绑定"
        llWeChat.setOnClickListener {
            if (isBindWx == 1) {
                WeChatPopupWindow(this).setData("确定解除与微信的绑定吗？", "取消", "解除绑定", it, object : WeChatPopupWindow.OnClickAction {
                    override fun onClickAction(isCancel: Boolean, isConfirm: Boolean) {
                        // Only the confirm choice unbinds; cancelling does nothing.
                        if (isConfirm) viewModel.getUnbingWx()
                    }
                })
            } else {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
            }
        }

        viewModel.dataLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
                ?: return@Observer ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            if ("200" == data.code) {
                // Stored so the next tap chooses between the unbind dialog and authorization from
                // the latest server state.
                isBindWx = data.data.isBindWx
                tvWeChat.text = if (isBindWx == 1) "已绑定" else "未绑定"
            } else {
                data.message.showToast()
            }
        })
        val observer = Observer<Result<VerificationCodeModel>> { result ->
            val data = result.getOrNull()
                ?: return@Observer ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            // A successful bind or unbind does not set isBindWx directly; the refresh reads it
            // again from the server.
            if ("200" == data.code) viewModel.onRefresh() else data.message.showToast()
        }
        viewModel.unbindLiveData.observe(this, observer)
        viewModel.bindLiveData.observe(this, observer)
        // The observers are attached before this first load, so its result reaches them.
        viewModel.onRefresh()
    }

    // Initialized when the activity is constructed, so it is ready before setupViews can hand it
    // to getPlatformInfo.
    private val umAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            val userShipperVo = UserShipperVo()
            // Keys missing from the returned map give null fields, which are passed on unchanged.
            userShipperVo.openid = data["openid"]
            userShipperVo.unionid = data["unionid"]
            userShipperVo.userName = data["name"]
            userShipperVo.nickName = data["screen_name"]
            userShipperVo.headPhoto = data["profile_image_url"]
            // Any gender value other than the literal checked here, including a missing key, is
            // sent as 1.
            userShipperVo.sex = if (data["gender"] == "女") 0 else 1
            userShipperVo.province = data["province"]
            userShipperVo.city = data["city"]
            // The bind result arrives in the shared observer set up in setupViews.
            viewModel.getBingWx(userShipperVo)
        }

        // Only shows a toast; the authorization is not retried.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            "授权失败".showToast()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            "取消授权".showToast()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to UMShareAPI so the SDK can finish the authorization it
        // launched from getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
