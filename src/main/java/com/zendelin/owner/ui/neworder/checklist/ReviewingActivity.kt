/*
 * Shows a screen saying the order is under review. Both the back arrow and the order button return
 * to MainActivity with the action "order", then close this screen.
 */
package com.zendelin.owner.ui.neworder.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity

class ReviewingActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.apply {
                startActivity(Intent(context, ReviewingActivity::class.java))
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reviewing)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        // The title text means "under review".
        findViewById<TextView>(R.id.tvTitle).text = "正在审核"
        // The back arrow and the order button share the same exit path.
        findViewById<ImageView>(R.id.ivNavigateBefore).setOnClickListener { toOrder() }
        findViewById<TextView>(R.id.tvOrder).setOnClickListener { toOrder() }
    }

    /**
     * 跳转到首页
     */
    private fun toOrder() {
        Intent(this, MainActivity::class.java).apply {
            // 销毁本界面及其以上的Activity
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // 设置Action为order
            action = "order"
            startActivity(this)
        }
        // This screen is finished explicitly because CLEAR_TOP only removes it when a MainActivity
        // instance already sits below it in the task.
        finish()
    }
}
