package com.zendelin.owner.ui.mine.personalinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.R
import com.zendelin.owner.event.MessageEvent
import com.zendelin.owner.event.RefreshInfoEvent
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PersonalInfoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getPersonalInfoViewModelFactory()).get(PersonalInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "个人信息"
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { viewModel.onRefresh() }
        viewModel.dataLiveData.observe(this, PersonalInfoActivitySetupViewsClosure(this))
        viewModel.dataLiveData.observe(this, Observer { refreshLayout.closeHeaderOrFooter() })
        viewModel.onRefresh()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshInfoEvent) {
            viewModel.onRefresh()
        }
    }
}
