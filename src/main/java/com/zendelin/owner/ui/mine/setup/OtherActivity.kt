/*
 * Security-center screen with one action: a tap on llCancellation opens CancellationActivity. Its
 * start method launches the screen from any Context with no extras.
 */
package com.zendelin.owner.ui.mine.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.setup.cancellation.CancellationActivity

import kotlinx.android.synthetic.main.activity_other.*

/**
 * 其它页面（安全中心）
 */
class OtherActivity: BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OtherActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used in setupViews, such as tvTitle and llCancellation,
        // are looked up in this layout.
        setContentView(R.layout.activity_other)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "安全中心"

        llCancellation.setOnClickListener {
            // Passes this activity as the Context, so the new screen opens on top of it.
            CancellationActivity.start(this)
        }
    }
}
