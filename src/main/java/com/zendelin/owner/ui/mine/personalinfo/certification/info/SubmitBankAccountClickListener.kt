/*
 * Handles the submit click for the bank account form. It reads the company name, account and bank
 * from the activity's views and shows a toast for the first check that fails. When every check
 * passes, it hands the values and a BankAccountConfirmAction to the confirm window.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.info

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast

/**
 * 提交监听
 */
internal class SubmitBankAccountClickListener(val activity: CertificationActivity, val confirmWindow: CertificationInfoPopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        val companyName = activity.findViewById<EditText>(R.id.etCompany).text.toString().trim()
        val account = activity.findViewById<EditText>(R.id.etAccount).text.toString().trim()
        val bankName = activity.findViewById<TextView>(R.id.tvBank).text.toString().trim()
        val isChinese = RegexUtils.isZh(companyName)
        // Checks run in this order and only one toast shows per click. For example, a valid name
        // with a 15-character account stops at the length check, even if no bank is chosen.
        when {
            !isChinese -> {
                "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8d26\u6237\u540d\u79f0".showToast()
            }
            account.length < 16 -> {
                "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4f01\u4e1a\u5bf9\u516c\u8d26\u53f7".showToast()
            }
            bankName.isEmpty() -> {
                "\u8bf7\u9009\u62e9\u5f00\u6237\u94f6\u884c".showToast()
            }
            else -> if (companyName.isNotEmpty() && account.isNotEmpty() && bankName.isNotEmpty()) {
                confirmWindow.setData(companyName, account, bankName, v, BankAccountConfirmAction(this, companyName, account, bankName))
            }
        }
    }
}
