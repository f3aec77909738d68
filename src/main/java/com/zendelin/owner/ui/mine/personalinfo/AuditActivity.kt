/*
 * Shows the audit-result screen: start launches it with no extras, onCreate sets the layout and
 * status bar colour, and setupViews sets the title.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_audit.*

class AuditActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AuditActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audit)

        // Status bar colour matches the page background.
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()

        tvTitle.text = "审核结果"
    }
}
