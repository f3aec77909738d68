/*
 * Lets the user choose which containers of a shipping order to split or re-route, and returns the
 * choice to the caller. Ids from the incoming "dataList" extra mark the rows that start out
 * selected. Every load, including pull-to-refresh, rebuilds the list and reapplies those original
 * ids, so taps made before a refresh are lost. Confirm returns only the selected items as
 * "dataList" with RESULT_OK.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing.spilt

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.logic.model.ShippingChangeQuery
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_spilt.*

/**
 * 选择拆单/改港集装箱
 */
class SpiltActivity : BaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getSpiltViewModelFactory())
            .get(SpiltViewModel::class.java)
    }

    private lateinit var adapter: SpiltAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spilt)
        setStatusBarBackground(R.color.white)
    }

    override fun setupViews() {
        super.setupViews()
        val data = intent.getParcelableExtra<ShippingContainerData>("shippingContainerData")!!
        // The caller must always pass "dataList", even an empty one, or the !! throws.
        val selectedIds = intent.getParcelableArrayListExtra<ListContainerByChangeData>("dataList")!!.map { it.id }
        tvTitle.text = if (intent.getBooleanExtra("isSpilt", false)) "选择拆单集装箱" else "选择改港集装箱"
        val query = ShippingChangeQuery(data.orderShippingNo)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SpiltAdapter(viewModel.dataList)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { viewModel.onRefresh(query) }
        tvConfirm.setOnClickListener {
            val intent = Intent()
            // The result is a new ArrayList holding only the rows whose isSelected is true.
            intent.putParcelableArrayListExtra("dataList", ArrayList(viewModel.dataList.filter { it.isSelected }))
            setResult(RESULT_OK, intent)
            finish()
        }

        viewModel.changeLiveData.observe(this, Observer { result ->
            refreshLayout.closeHeaderOrFooter()
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if (model.code != "200") {
                model.message.showToast()
                return@Observer
            }
            viewModel.dataList.clear()
            viewModel.dataList.addAll(model.data)
            // Example: with selectedIds [a, c] and loaded rows a, b, c, rows a and c start
            // checked.
            viewModel.dataList.forEach { it.isSelected = it.id in selectedIds }
            adapter.notifyDataSetChanged()
        })
        viewModel.onRefresh(query)
    }
}
