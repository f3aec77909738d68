/*
 * Shows the real-name authentication info screen, whose submit button opens
 * SubmittedAuthenticationActivity through SubmittedAuthenticationClickListener. Callers enter via
 * start; onCreate inflates the layout, and setupViews, which must run after that inflation, sets
 * the title and wires the button.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity

class AuthenticationInfoActivity : BaseActivity() {

    companion object {
        /**
         * Uses a plain explicit intent with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthenticationInfoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_info)
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.tvTitle).text = "实名认证"
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(
            SubmittedAuthenticationClickListener(
                this
            )
        )
    }
}
