/*
 * First screen of the account cancellation flow. onCreate sets the layout and a white status bar,
 * then setupViews titles the page and wires two exits: Back goes to MainActivity, Next opens
 * ConfirmCancellationActivity while this screen stays underneath.
 */
package com.zendelin.owner.ui.mine.setup.cancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zendelin.owner.R
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_cancellation.*

class CancellationActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CancellationActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancellation)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "注销账号"
        tvBack.setOnClickListener {
            val intent = Intent(this@CancellationActivity, MainActivity::class.java)
                .also {
                    // MainActivity is launched with the action "init" so it can tell this launch
                    // apart from others.
                    it.action = "init"
                }
            startActivity(intent)
            // Finishing here takes this screen off the back stack, so pressing Back from
            // MainActivity does not return to it.
            finish()
        }
        tvNext.setOnClickListener {
            ConfirmCancellationActivity.start(this@CancellationActivity)
        }
    }

}
