/*
 * Shows the confirmation screen after an authentication submission. start passes an isEnterprise
 * flag that setupViews reads to swap in enterprise status text. The back button posts a refresh
 * event through EventBus, then opens the personal info screen.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshInfoEvent
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.personalinfo.PersonalInfoActivity
import org.greenrobot.eventbus.EventBus

class SubmittedAuthenticationActivity : BaseActivity() {

    companion object {
        fun start(context: Context, isEnterprise: Boolean) {
            val intent = Intent(context, SubmittedAuthenticationActivity::class.java)
            intent.putExtra("isEnterprise", isEnterprise)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submitted_authentication)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.tvTitle).text = "提交成功"

        // A missing extra defaults to false, so the layout's own status text is kept.
        val isEnterprise = intent.getBooleanExtra("isEnterprise", false)
        if (isEnterprise) {
            // 认证处理中（企业用户）
            findViewById<TextView>(R.id.tvStatus).text = "认证处理中"
            findViewById<TextView>(R.id.tvTip).text = "您的企业认证已提交，我们将尽快审核"
        }

        findViewById<TextView>(R.id.tvBackPersonalInfo).setOnClickListener {
            // 通知个人信息页面刷新
            EventBus.getDefault().post(RefreshInfoEvent(true))
            PersonalInfoActivity.start(this)
        }

    }

}
