/*
 * Collects a recipient's name, phone and address. On confirm it trims the three inputs and checks
 * them in order. It then returns them under fixed keys with RESULT_OK and closes the screen.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_recipient_address.*

/**
 * 收件地址
 */
class RecipientAddressActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipient_address)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RecipientAddressActivity::class.java))
        }
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "收件地址"
        tvConfirm.setOnClickListener {
            val userName = etUserName.text.toString().trim()
            val phone = etPhone.text.toString().trim()
            val address = etAddress.text.toString().trim()

            // Checks stop at the first empty field, so each tap shows at most one toast, naming
            // that field; a field of only spaces counts as empty because of the trim above.
            if (userName.isEmpty()) {
                "请输入收件人姓名".showToast()
                return@setOnClickListener
            }
            if (phone.isEmpty()) {
                "请输入联系电话".showToast()
                return@setOnClickListener
            }
            if (address.isEmpty()) {
                "请输入地址".showToast()
                return@setOnClickListener
            }
            // Reached only when all three values are non-empty, so this result never carries an
            // empty value.
            val intent = Intent()
            intent.putExtra("userName",userName)
            intent.putExtra("phone",phone)
            intent.putExtra("address",address)
            setResult(RESULT_OK,intent)
            finish()
        }
    }
}
