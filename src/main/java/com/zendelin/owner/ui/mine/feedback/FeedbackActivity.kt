/*
 * Feedback form whose phone field is prefilled from shared preferences. Submitting checks the
 * problem type, the content and the phone before sending them through FeedbackViewModel. The
 * observer closes the screen on code 200; otherwise it shows the server message, or a failure tip
 * when the request threw.
 */
package com.zendelin.owner.ui.mine.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zendelin.owner.R
import com.zendelin.owner.extension.sharedPreferences
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.extension.toEditable
import com.zendelin.owner.logic.model.FeedBackParam
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getFeedbackViewModelFactory()).get(FeedbackViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "问题反馈"
        // A missing phone key yields the empty default, which leaves the field blank.
        etPhone.text = sharedPreferences.getString("phone", "")!!.toEditable()

        tvSubmit.setOnClickListener {
            val content = etContent.text.toString().trim()
            val phone = etPhone.text.toString().trim()
            // Checks stop at the first failure, and the checked radio button's label is sent as
            // the problem type.
            when {
                // A checked id of -1 means no radio button in the group is selected.
                rgType.checkedRadioButtonId == -1 -> "请选择问题类型".showToast()
                content.isEmpty() -> "请描述您遇到的问题".showToast()
                // The phone is checked last, so its hint appears only after the type and content
                // pass.
                !RegexUtils.isMobileSimple(phone) -> "请输入正确的手机号".showToast()
                else -> viewModel.getAddFeedBack(
                    FeedBackParam(
                        content,
                        findViewById<RadioButton>(rgType.checkedRadioButtonId).text.toString(),
                        null,
                        phone
                    )
                )
            }
        }

        viewModel.dataLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                if (response.code == "200") {
                    "提交成功".showToast()
                    finish()
                } else {
                    response.message.showToast()
                }
            } else {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            }
        })
    }
}
