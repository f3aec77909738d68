/*
 * Shows the audit-rejection screen and sends the user back to reapply. start passes an enterprise
 * flag and, only for enterprises, the rejection remark. setupViews reads these extras back to
 * decide whether to show a reason and which form the button opens.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationActivity
import com.zendelin.owner.ui.mine.personalinfo.certification.info.CertificationActivity
import kotlinx.android.synthetic.main.activity_audit_failed.*

class AuditFailedActivity : BaseActivity() {

    companion object {
        fun start(context: Context, isEnterprise: Boolean, remarksCompany :String?) {
            val intent = Intent(context, AuditFailedActivity::class.java)
            intent.putExtra("isEnterprise", isEnterprise)
            // The remark is stored only for enterprises, and setupViews reads it only on that same
            // path.
            if(isEnterprise){
                intent.putExtra("remarksCompany", remarksCompany)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audit_failed)

        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()

        tvTitle.text = "审核结果"
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.text_4))
        tvTitle.textSize = 17f
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        // A missing flag defaults to false, so the personal verification path is taken.
        val isEnterprise: Boolean = intent.getBooleanExtra("isEnterprise",false)
        if(isEnterprise){
            val remarksCompany :String? = intent.getStringExtra("remarksCompany")
            // A null remark is rendered by the string template as the text null.
            tvReason.text = "驳回理由：${remarksCompany}"
        }

        tvAudit.setOnClickListener {
            if (isEnterprise) {
                CertificationActivity.start(this@AuditFailedActivity)
            }else{
                // 未认证/审核失败 跳转实名认证界面
                AuthenticationActivity.start(this@AuditFailedActivity,null)
            }

            // This screen closes after the redirect, so pressing back on the form does not return
            // here.
            finish()
        }
    }
}
