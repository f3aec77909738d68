/*
 * Lists the other charges and changes of one completed order, which pull-to-refresh reloads. One
 * OrderChangeQuery is built from the "orderNo" extra and reused for every load. The observer
 * closes the refresh header, then shows a toast on failure. On code "200" it replaces the records
 * in viewModel.dataList, which OtherAdapter displays.
 */
package com.zendelin.owner.ui.order.completed.detail.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderChangeQuery
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_completed_other.*

/**
 * 已完成订单-其他费用及变更
 */
class OtherActivity : BaseActivity() {

    companion object {
        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, OtherActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getOtherViewModelFactory())
            .get(OtherViewModel::class.java)
    }

    private lateinit var adapter: OtherAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completed_other)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "其他费用"
        // Built once with fixed numbers, so every refresh repeats the same query.
        val query = OrderChangeQuery(1, intent.getStringExtra("orderNo"), 100)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = OtherAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }

        // A new observer, for example after rotation, receives the last result again and refills
        // the list before the new request answers.
        viewModel.listLiveData.observe(this, Observer { result ->
            refreshLayout.closeHeaderOrFooter()
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            // Error codes leave the previous rows visible.
            if (model.code != "200") {
                model.message.showToast()
                return@Observer
            }
            viewModel.dataList.clear()
            viewModel.dataList.addAll(model.data.records)
            adapter.notifyDataSetChanged()
        })
        viewModel.onRefresh(query)
    }
}
