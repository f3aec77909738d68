/*
 * Collects company bank details for certification and offers bank names from a list loaded once
 * through the view model. The picker and the bank list share indexes: names are fed to the picker
 * from viewModel.dataList each time it opens, and the chosen index is looked up in that same list.
 * Submitting hands off to a listener that is given a CertificationInfoPopupWindow.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_certification.*

class CertificationActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CertificationActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getCertificationViewModelFactory()).get(CertificationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "企业认证"

        val picker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                tvBank.text = viewModel.dataList[options1].name
            }
        }).build<String>()
        tvBank.setOnClickListener {
            // The picker opens only after a bank list has loaded. While the list is empty, from a
            // pending or failed load, taps do nothing.
            if (viewModel.dataList.isNotEmpty()) {
                picker.setPicker(viewModel.dataList.map { it.name })
                picker.show()
            }
        }
        tvSubmit.setOnClickListener(SubmitBankAccountClickListener(this, CertificationInfoPopupWindow(this)))

        viewModel.listData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if (response.code == "200") {
                // A successful load replaces the list, and the picker sees it the next time it
                // opens.
                viewModel.dataList.clear()
                viewModel.dataList.addAll(response.data)
            } else {
                response.message.showToast()
            }
        })
        // Requested once at setup with no refresh path, so after a failed load the list stays
        // empty while this screen is open.
        viewModel.getListData("1,")
    }
}
