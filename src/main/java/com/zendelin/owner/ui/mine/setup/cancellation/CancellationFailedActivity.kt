/*
 * Shows a failed cancellation review result. It sets its layout and a light status bar, then in
 * setupViews only restyles the title with text, colour, size and weight; it wires no click
 * handlers.
 */
package com.zendelin.owner.ui.mine.setup.cancellation

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_cancellation_failed.*

class CancellationFailedActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CancellationFailedActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancellation_failed)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "审核结果"
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.text_4))
        // A plain float passed to textSize is read as scaled pixels (sp), so this follows the
        // user's font scale.
        tvTitle.textSize = 17F
        tvTitle.typeface = Typeface.DEFAULT_BOLD
    }

}
