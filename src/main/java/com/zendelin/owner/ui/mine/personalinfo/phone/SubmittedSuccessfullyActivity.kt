/*
 * Shows a confirmation screen after a submission. start() passes a boolean extra that, when true,
 * swaps the title, status and button texts for a second wording. The button posts a refresh event
 * over EventBus and then opens the personal info screen.
 */
package com.zendelin.owner.ui.mine.personalinfo.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshInfoEvent
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoActivity

import kotlinx.android.synthetic.main.activity_submitted_successfully.*

import org.greenrobot.eventbus.EventBus

class SubmittedSuccessfullyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submitted_successfully)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "提交成功"

        // A missing extra reads as false, so the default submission texts stay.
        if(intent.getBooleanExtra("isEnterprise",false)) {
            tvTitle.text = "解绑成功"
            tvStatus.text = "解绑成功"
            tvBackPersonalInfo.text = "去认证新企业"
        }

        tvBackPersonalInfo.setOnClickListener {
            // Posted before navigating so subscribers refresh their data before the personal info
            // screen shows it.
            EventBus.getDefault().post(RefreshInfoEvent(true))
            PersonalInfoActivity.start(this)
        }
    }

    companion object {
        fun start(context: Context, isEnterprise: Boolean) {
            with(Intent(context, SubmittedSuccessfullyActivity::class.java)) {
                // This key must match the one read in setupViews, or the flag is silently ignored.
                putExtra("isEnterprise",isEnterprise)
                context.startActivity(this)
            }
        }
    }

}
