/*
 * Shows a screen with the activity_message layout under a fixed title. start launches it with a
 * plain intent and no extras, and setupViews adds nothing beyond the base setup and the title.
 */
package com.zendelin.owner.ui.mine.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "消息"
    }
}
