/*
 * Collects the invoice details for the orders chosen earlier and submits the application. The
 * order list, total price and count arrive as intent extras set by start. The choices made here
 * (title type, paper or electronic, recipient and extra company details) are kept in public fields
 * that the confirm action reads when it builds the request. Recipient and company details come
 * back from other screens through onActivityResult, and a successful submission opens the success
 * screen and closes this one.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ListInvoiceByPageRecord
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_electronic_invoice.*

/**
 * 填写发票信息并提交开票申请
 */
class ElectronicInvoiceActivity : BaseActivity() {

    companion object {
        fun start(context: Context, list: ArrayList<ListInvoiceByPageRecord>, price: String, num: Int) {
            val intent = Intent(context, ElectronicInvoiceActivity::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("price", price)
            intent.putExtra("num", num)
            context.startActivity(intent)
        }
    }

    val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getElectronicInvoiceViewModelFactory()).get(ElectronicInvoiceViewModel::class.java)
    }

    lateinit var list: ArrayList<ListInvoiceByPageRecord>
    var price = ""

    // 1 企业单位（需纳税人识别号） 2 个人/非企业单位
    var type = 1

    // 0 纸质发票 1 电子发票
    var invoiceType = 1

    // The recipient and extra company fields stay null until the matching screen returns a result,
    // and they are sent as they stand.
    var userName: String? = null
    var phone: String? = null
    var address: String? = null
    var companyAddress: String? = null
    var companyPhone: String? = null
    var companyBank: String? = null
    var bankNumber: String? = null
    var remarks: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electronic_invoice)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "开具发票"
        // The list and price extras are read with !!, so launching this screen other than through
        // start, without those extras, throws here. The count falls back to 0.
        list = intent.getParcelableArrayListExtra<ListInvoiceByPageRecord>("list")!!
        price = intent.getStringExtra("price")!!
        val num = intent.getIntExtra("num", 0)
        tvPrice.text = "¥$price，共${num}单"
        tvPaper.setOnClickListener { selectInvoiceType(0) }
        tvElectronic.setOnClickListener { selectInvoiceType(1) }
        tvEnterprise.setOnClickListener { selectType(1) }
        tvPersonal.setOnClickListener { selectType(2) }
        llMore.setOnClickListener(InvoiceContentClickListener(this))
        llDetail.setOnClickListener(InvoiceDetailClickListener(this, price, num))
        llAddress.setOnClickListener(RecipientAddressClickListener(this))
        tvSubmit.setOnClickListener(SubmitInvoiceClickListener(this, list))
        viewModel.dataLiveData.observe(this, Observer { result ->
            val data = result.getOrNull()
            if (data == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (data.code == "200") {
                // On success the result screen is opened and this form is finished, so going back
                // from the result screen does not return to this form.
                SubmitSuccessActivity.start(this)
                finish()
            } else {
                data.message.showToast()
            }
        })
    }

    // Paper invoices show the postal address row and hide the email row; electronic ones do the
    // reverse. The selected option is tinted with the accent colour and the other with text_6.
    private fun selectInvoiceType(invoiceType: Int) {
        this.invoiceType = invoiceType
        tvPaper.setTextColor(ContextCompat.getColor(this, if (invoiceType == 0) R.color.colorAccent else R.color.text_6))
        tvElectronic.setTextColor(ContextCompat.getColor(this, if (invoiceType == 1) R.color.colorAccent else R.color.text_6))
        llEmail.visibility = if (invoiceType == 1) View.VISIBLE else View.GONE
        llAddress.visibility = if (invoiceType == 0) View.VISIBLE else View.GONE
    }

    private fun selectType(type: Int) {
        this.type = type
        tvEnterprise.setTextColor(ContextCompat.getColor(this, if (type == 1) R.color.colorAccent else R.color.text_6))
        tvPersonal.setTextColor(ContextCompat.getColor(this, if (type == 2) R.color.colorAccent else R.color.text_6))
        llTaxNum.visibility = if (type == 1) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored, keeping earlier values. Request code 1001
        // carries the recipient name, phone and address. Code 1003 carries the company extras plus
        // a num extra, which is used only for the filled-items label and shows 0 if absent.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == 1001) {
            userName = data.getStringExtra("userName")
            phone = data.getStringExtra("phone")
            address = data.getStringExtra("address")
            tvRecipientAddress.text = address
        } else if (requestCode == 1003) {
            companyAddress = data.getStringExtra("companyAddress")
            companyPhone = data.getStringExtra("companyPhone")
            companyBank = data.getStringExtra("companyBank")
            bankNumber = data.getStringExtra("bankNumber")
            remarks = data.getStringExtra("remarks")
            tvMore.text = "已填写${data.getIntExtra("num", 0)}项"
        }
    }
}
