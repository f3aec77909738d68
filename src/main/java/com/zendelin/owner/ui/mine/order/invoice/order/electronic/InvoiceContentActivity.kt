/*
 * Gathers optional company details for an electronic invoice: address, phone, bank, bank account
 * number and remarks. While the user types, three of the fields update live character counters.
 * Tapping confirm trims all five inputs and counts how many are non-empty. It then packs the
 * values and the count into a result Intent under fixed keys, sets RESULT_OK and closes the
 * screen, so the opener reads these extras back.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_invoice_content.*

/**
 * 开具电子发票
 */
class InvoiceContentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_content)
    }

    companion object {
        /**
         * Opens the screen with no extras; every field starts empty and nothing is read from the
         * launching Intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, InvoiceContentActivity::class.java))
        }
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "开具电子发票"
        // Each counter is refreshed from the field's current length on every edit, so typing 12
        // characters into the address shows 12/50; the limits appear here only as label text.
        etAddress.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvAddress.text = "${s?.length}/50"
            }
        })
        etBank.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvBank.text = "${s?.length}/50"
            }
        })
        etRemarks.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Remarks use an 80-character label, unlike the 50 on address and bank.
                tvRemarks.text = "${s?.length}/80"
            }
        })
        tvConfirm.setOnClickListener {
            // Values are trimmed, so input of only spaces counts as empty, both in the count below
            // and in the returned extras.
            val address = etAddress.text.toString().trim()
            val phone = etPhone.text.toString().trim()
            val bank = etBank.text.toString().trim() //开户银行
            val bankNumber = etNumber.text.toString().trim() //银行号码
            val remarks = etRemarks.text.toString().trim() //备注

            // 全部都不填写
            var num = if (address.isEmpty() && phone.isEmpty() && bank.isEmpty() && bankNumber.isEmpty() && remarks.isEmpty()) {
                0
            }else{
                1
            }
            // 填写两个
            if ((address.isNotEmpty() && phone.isNotEmpty()) || (address.isNotEmpty() && bank.isNotEmpty()) ||
                (address.isNotEmpty() && bankNumber.isNotEmpty()) || (address.isNotEmpty() && remarks.isNotEmpty()) ||
                (phone.isNotEmpty() && bank.isNotEmpty()) || (phone.isNotEmpty() && bankNumber.isNotEmpty()) ||
                (phone.isNotEmpty() && remarks.isNotEmpty()) || (bank.isNotEmpty() && bankNumber.isNotEmpty()) ||
                (bank.isNotEmpty() && remarks.isNotEmpty()) || (bankNumber.isNotEmpty() && remarks.isNotEmpty())
                ) {
                num = 2
            }
            // 填写三个
            if ((address.isNotEmpty() && phone.isNotEmpty() && bank.isNotEmpty()) || (address.isNotEmpty() && phone.isNotEmpty() && bankNumber.isNotEmpty()) ||
                (address.isNotEmpty() && phone.isNotEmpty() && remarks.isNotEmpty()) || (address.isNotEmpty() && bank.isNotEmpty() && bankNumber.isNotEmpty()) ||
                (address.isNotEmpty() && bank.isNotEmpty() && remarks.isNotEmpty()) || (address.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty()) ||
                (phone.isNotEmpty() && bank.isNotEmpty() && bankNumber.isNotEmpty()) || (phone.isNotEmpty() && bank.isNotEmpty() && remarks.isNotEmpty()) ||
                (phone.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty()) ||
                (bank.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty())
                ) {
                num = 3
            }
            // 填写四个
            if ((address.isNotEmpty() && phone.isNotEmpty() && bank.isNotEmpty() && bankNumber.isNotEmpty()) || (address.isNotEmpty() && phone.isNotEmpty() && bank.isNotEmpty() && remarks.isNotEmpty()) ||
                (address.isNotEmpty() && bank.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty()) || (phone.isNotEmpty() && bank.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty()) ||
                (address.isNotEmpty() && phone.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty())
                ) {
                num = 4
            }
            // 填写全部
            if (address.isNotEmpty() && phone.isNotEmpty() && bank.isNotEmpty() && bankNumber.isNotEmpty() && remarks.isNotEmpty()) {
                num = 5
            }
            // Empty fields are still sent as empty strings, so the result always carries all six
            // keys.
            val intent = Intent()
            intent.putExtra("companyAddress",address)
            intent.putExtra("companyPhone",phone)
            intent.putExtra("companyBank",bank)
            intent.putExtra("bankNumber",bankNumber)
            intent.putExtra("remarks",remarks)
            intent.putExtra("num",num)
            setResult(RESULT_OK,intent)
            finish()
        }
    }
}
