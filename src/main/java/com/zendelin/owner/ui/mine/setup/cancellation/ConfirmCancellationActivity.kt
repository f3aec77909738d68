/*
 * Confirms account cancellation. The confirm text calls getCancelUser, and the result decides
 * which screen follows. Code "200" opens CancellationSuccessfullyActivity, any other code opens
 * CancellationFailedActivity, and both close this screen. A failed request only shows a toast and
 * leaves the screen open for another try.
 */
package com.zendelin.owner.ui.mine.setup.cancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler

import kotlinx.android.synthetic.main.activity_confirm_cancellation.*

/**
 * 确认注销账号
 */
class ConfirmCancellationActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ConfirmCancellationActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmCancellationViewModelFactory()).get(ConfirmCancellationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_cancellation)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "注销账号"
        // Every tap triggers a new request.
        tvConfirm.setOnClickListener { viewModel.getCancelUser() }

        viewModel.cancelLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
                ?: return@Observer ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            if ("200" == data.code) {
                CancellationSuccessfullyActivity.start(this)
            } else {
                CancellationFailedActivity.start(this)
            }
            // Because the screen finishes after either server answer, pressing back does not
            // return to it.
            finish()
        })
    }
}
