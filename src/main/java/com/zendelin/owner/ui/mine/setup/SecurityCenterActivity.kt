/*
 * Presents a security-center screen whose two rows open ReplaceBindActivity and OtherActivity, and
 * callers launch it through the companion's start. onCreate inflates the layout and whitens the
 * status bar, while setupViews sets the title and attaches the row click handlers.
 */
package com.zendelin.owner.ui.mine.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity

class SecurityCenterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SecurityCenterActivity::class.java))
        }
    }

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The findViewById lookups in setupViews search this layout, so it must be set before they
        // run.
        setContentView(R.layout.activity_security_center)
        setStatusBarBackground(R.color.white)

    }

    override fun setupViews() {
        super.setupViews()
        
        // 设置标题
        findViewById<TextView>(R.id.tvTitle).text = "安全中心"
        
        // 设置点击事件
        findViewById<LinearLayout>(R.id.llReplaceBind).setOnClickListener {
            // 跳转到更换绑定界面
            ReplaceBindActivity.start(this)
        }
        
        findViewById<LinearLayout>(R.id.llOther).setOnClickListener {
            // 跳转到其他界面
            OtherActivity.start(this)

        }
    }
}
