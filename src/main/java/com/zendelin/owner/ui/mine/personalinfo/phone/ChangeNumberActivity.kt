/*
 * Shows a masked form of a phone number handed over in an intent extra, and passes the full number
 * on to ConfirmPhoneActivity when the change view is tapped.
 */
package com.zendelin.owner.ui.mine.personalinfo.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity

class ChangeNumberActivity : BaseActivity() {

    companion object {
        fun start(context: Context, phone: String) {
            val intent = Intent(context, ChangeNumberActivity::class.java)
            // The "phone" key must match the key setupViews checks and reads back.
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_number)
    }

    override fun setupViews() {
        super.setupViews()

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("更换号码")

        if (intent.hasExtra("phone")) {
            val phone = intent.getStringExtra("phone")!!
            // Numbers shorter than 7 characters are shown as they are; otherwise the first three
            // characters are kept and the next four are replaced, so 12345678901 becomes
            // 123****8901.
            val tvPhone = findViewById<TextView>(R.id.tvPhone)
            // Hide the middle digits of the number
            tvPhone.setText(if (phone.length < 7) phone else phone.substring(0, 3) + "****" + phone.substring(7, phone.length))

            val tvChange = findViewById<TextView>(R.id.tvChange)
            tvChange.setOnClickListener {
                // Passes the full number, not the masked text.
                ConfirmPhoneActivity.start(this, phone)
            }
        }
    }
}
