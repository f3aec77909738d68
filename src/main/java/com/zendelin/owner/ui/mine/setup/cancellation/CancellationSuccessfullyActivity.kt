/*
 * Confirms that a cancellation request was submitted. The back arrow and the confirm button both
 * call toLogin, so either exit gives the same result.
 */
package com.zendelin.owner.ui.mine.setup.cancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zendelin.owner.R
import com.zendelin.owner.extension.editor
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_cancellation_successfully.*

class CancellationSuccessfullyActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CancellationSuccessfullyActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancellation_successfully)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "提交成功"
        ivNavigateBefore.setOnClickListener {
            toLogin()
        }
        tvConfirm.setOnClickListener {
            toLogin()
        }
    }


    /**
     * 跳转到登录界面
     */
    internal fun toLogin() {
        // The token and id are written as empty strings in two separate editor blocks before
        // navigation.
        sharedPreferences.editor {
            putString("token", "")
        }
        sharedPreferences.editor {
            putString("id", "")
        }
        val intent = Intent(this, LoginActivity::class.java)
        // If a LoginActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes every activity
        // above it instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.action = "initActivity"
        startActivity(intent)
        // Finishing keeps this confirmation screen from being reached again with Back.
        finish()
    }

}
