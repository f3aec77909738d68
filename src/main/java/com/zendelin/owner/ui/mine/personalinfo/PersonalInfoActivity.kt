/*
 * Shows the user's profile with pull-to-refresh and lets the email be edited in a dialog. One live
 * data stream feeds both the profile observer and a second observer that only closes the refresh
 * header, so the header closes on every result, failed or not. Saving the email, or receiving a
 * RefreshInfoEvent, triggers a fresh load.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshInfoEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PersonalInfoActivity::class.java)
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance back to the top and
            // removes the screens above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getPersonalInfoViewModelFactory()).get(PersonalInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "个人信息"
        // Load-more is turned off; only pull-down refresh is used.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { viewModel.onRefresh() }
        viewModel.dataLiveData.observe(this, PersonalInfoObserver(this))
        viewModel.dataLiveData.observe(this, Observer { refreshLayout.closeHeaderOrFooter() })
        viewModel.onRefresh()
        llEmail.setOnClickListener {
            val etEmail = EditText(this)
            etEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            AlertDialog.Builder(this).setTitle("邮箱").setView(etEmail).setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    val email = etEmail.text.toString().trim()
                    // Input is trimmed, and an empty value only shows a toast. The dialog closes
                    // either way, because the positive button dismisses it.
                    if (email.isEmpty()) "请输入邮箱".showToast() else viewModel.saveEmail(email)
                }.show()
        }
        viewModel.saveEmailLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                // After a successful save the profile is reloaded, so the new email appears
                // through the profile observer.
                viewModel.onRefresh()
            } else {
                response.message.showToast()
            }
        })
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshInfoEvent) {
            viewModel.onRefresh()
        }
    }
}
