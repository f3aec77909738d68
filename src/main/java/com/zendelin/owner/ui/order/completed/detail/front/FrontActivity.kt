/*
 * Lists the container and driver records of one completed order, for the front or back leg chosen
 * by the "isBack" extra. One ContainerDriverQuery is built from the extras and sent on first load
 * and on each pull-to-refresh. The observer first stops the refresh animation. It then shows an
 * error toast or replaces viewModel.dataList, which the adapter reads, with the returned records.
 */
package com.zendelin.owner.ui.order.completed.detail.front

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ContainerDriverQuery
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_completed_front.*

/**
 * 已完成订单-前程/后程运输
 */
class FrontActivity : BaseActivity() {

    companion object {
        fun start(context: Context, isBack: Boolean, orderNo: String) {
            val intent = Intent(context, FrontActivity::class.java)
            intent.putExtra("isBack", isBack)
            intent.putExtra("orderNo", orderNo)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getFrontViewModelFactory())
            .get(FrontViewModel::class.java)
    }

    private lateinit var adapter: FrontAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completed_front)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        val isBack = intent.getBooleanExtra("isBack", false)
        tvTitle.text = if (isBack) "后程运输" else "前程运输"
        // The second argument is 2 for the back leg and 1 otherwise. The other numbers are fixed
        // and the query is built once, so every refresh repeats an identical request.
        val query = ContainerDriverQuery(1, if (isBack) 2 else 1, intent.getStringExtra("orderNo"), 100)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FrontAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }

        viewModel.listLiveData.observe(this, Observer { result ->
            refreshLayout.closeHeaderOrFooter()
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            // With an error code the previous rows stay in place.
            if (model.code != "200") {
                model.message.showToast()
                return@Observer
            }
            viewModel.dataList.clear()
            viewModel.dataList.addAll(model.data.records)
            adapter.notifyDataSetChanged()
        })
        // Loads once when the screen opens; later loads come only from pull-to-refresh.
        viewModel.onRefresh(query)
    }
}
