/*
 * Builds the settings screen, whose rows open the security centre, account binding and about
 * screens. The logout text asks SetUpViewModel to log out the stored user id, and logoutLiveData
 * returns one Result for each request. On code "200" the stored token, phone and id are blanked,
 * LoginActivity opens and this screen closes. A failed request or any other code only shows a
 * toast and keeps the user here.
 */
package com.zendelin.owner.ui.mine.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.login.LoginActivity
import com.zendelin.owner.ui.mine.setup.account.AccountManagementActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler

import kotlinx.android.synthetic.main.activity_set_up.*

/**
 * 设置
 */
class SetUpActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SetUpActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getSetUpViewModelFactory()).get(SetUpViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up)
        setStatusBarBackground(R.color.white)
    }

    // Reads synthetic views from the layout, so the content view set in onCreate must already be
    // in place.
    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "设置"
        llSecurityCenter.setOnClickListener { SecurityCenterActivity.start(this) }
        llAccount.setOnClickListener { AccountManagementActivity.start(this) }
        llAbout.setOnClickListener { AboutActivity.start(this) }
        // Sends the stored user id, or an empty string when none is saved; each tap starts a new
        // request.
        tvLogout.setOnClickListener { viewModel.getLogout(sharedPreferences.getString("id", "")!!) }

        viewModel.logoutLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
                ?: return@Observer ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            if ("200" == data.code) {
                // The three keys are overwritten with empty strings, not removed, so later reads
                // that default to "" get the same value either way.
                sharedPreferences.editor {
                    putString("token", "")
                    putString("phone", "")
                    putString("id", "")
                }
                val intent = Intent(this, LoginActivity::class.java)
                // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
                // it are finished so that it comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.action = "initActivity"
                startActivity(intent)
                finish()
            } else {
                data.message.showToast()
            }
        })
    }
}
